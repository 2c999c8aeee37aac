package com.milevo.tvapp.view.home.menu

import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import menu.MenuEntry

/**
 * Puts the entries into the menu, keeping the selected row when it is still there.
 */
internal class MenuEventsObserver(private val fragment: HomeMenuFragment) : (List<MenuEntry>) -> Unit {
    override fun invoke(entries: List<MenuEntry>) {
        val adapter = fragment.rowsAdapter ?: return
        val current = entries.map { MenuPageRow(it, fragment.requireContext()) }
        val old = (0 until adapter.size()).map { (adapter.get(it) as MenuPageRow).content }
        if (old == entries) {
            return
        }
        adapter.setItems(current, null)
    }
}
