package com.milevo.tvapp.view.home.menu

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import app.home.sections.ChildSection
import app.home.sections.HostFragment
import placeholder.PlaceholderFragment

/**
 * The menu pages that other parts of the app provide, built by class name; a placeholder stands
 * in while such a page is not part of the build.
 */
internal object OtherSlicePages {

    fun page(className: String): HostFragment.Page =
        instance(className) as? HostFragment.Page ?: PlaceholderFragment()

    fun section(className: String): ChildSection =
        instance(className) as? ChildSection ?: PlaceholderSection()

    private fun instance(className: String): Any? =
        runCatching { Class.forName(className).getDeclaredConstructor().newInstance() }.getOrNull()

    class PlaceholderSection : ChildSection {
        private val childFragment = PlaceholderFragment()
        override fun getChildFragment(): Fragment = childFragment
        override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*>? = childFragment.mainFragmentAdapter
        override fun getSectionTag(): String = "placeholder"
    }
}
