/*
 * Wraps a MenuEntry in a leanback PageRow. The header id is the entry's id, and the header name is
 * the title string looked up through the given context when the row is built. The entry is kept in
 * content so callers can read its type and compare rows by entry.
 */
package com.milevo.tvapp.view.leanback.menu

import android.content.Context
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow
import com.milevo.tivify.app.tv.R
import menu.MenuEntry
import menu.MenuEntryType

/**
 * A home menu row: its header shows the entry's title, and the menu opens the entry's page.
 */
class MenuPageRow(val content: MenuEntry, context: Context) :
    PageRow(HeaderItem(content.id, context.getString(titleOf(content.type)))) {

    companion object {
        /**
         * The when has no else branch, so adding a MenuEntryType breaks compilation until a title
         * is mapped here.
         */
        fun titleOf(type: MenuEntryType): Int = when (type) {
            MenuEntryType.HOME -> R.string.home_menu_home
            MenuEntryType.LIVE -> R.string.home_menu_live
            MenuEntryType.GUIDE -> R.string.home_menu_guide
            MenuEntryType.RECORDINGS -> R.string.home_menu_recordings
            MenuEntryType.MOVIES -> R.string.home_menu_movies
            MenuEntryType.SERIES -> R.string.home_menu_series
            MenuEntryType.TV_SHOWS -> R.string.home_menu_tv_shows
            MenuEntryType.MORE_CONTENT -> R.string.home_menu_more_content
            MenuEntryType.APPS -> R.string.home_menu_apps
            MenuEntryType.SETTINGS -> R.string.home_menu_settings
            MenuEntryType.EXIT -> R.string.home_menu_exit
        }
    }
}
