package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment

/**
 * Abstract header/rows section.
 */
interface ChildSection : BackHandler {

    /**
     * Current rows adapter.
     */
    fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*>?

    /**
     * Bootstrapped child fragment.
     */
    fun getChildFragment(): Fragment

    /**
     * Section identity.
     */
    fun getSectionTag(): String = javaClass.simpleName

    fun isSectionEnabled(): Boolean = true

    fun isHeaderEnabled(): Boolean = false
}
