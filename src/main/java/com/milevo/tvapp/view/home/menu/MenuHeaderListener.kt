package com.milevo.tvapp.view.home.menu

import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

/**
 * A click on a menu header: while Recordings shows, it runs the held-back event actions;
 * otherwise the menu slides away and the page takes the focus.
 */
internal class MenuHeaderListener(private val fragment: HomeMenuFragment) : HeadersSupportFragment.OnHeaderClickedListener {
    override fun onHeaderClicked(viewHolder: RowHeaderPresenter.ViewHolder?, row: Row?) {
        if (fragment.isRecordingsPageShowing()) {
            fragment.flushEventActions()
        } else if (!fragment.menuHidden && !fragment.isInHeadersTransition && fragment.currentPage != null && fragment.isShowingHeaders) {
            fragment.startHeadersTransition(false)
            fragment.currentPage?.view?.requestFocus()
        }
    }
}
