package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment

/**
 * Abstract header/rows section.
 */
internal interface ChildSection : BackHandler {

    /**
     * Current rows adapter.
     */
    val rowsAdapter: BrowseSupportFragment.MainFragmentAdapter<*>?

    /**
     * Bootstrapped child fragment.
     */
    val childFragment: Fragment

    /**
     * Section identity.
     */
    val sectionTag: String
}
