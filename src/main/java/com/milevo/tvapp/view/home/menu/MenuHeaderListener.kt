package com.milevo.tvapp.view.home.menu

import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import menu.MenuEntryType

/**
 * A click on a menu header: the exit entry asks whether to leave the app (Accept leaves it,
 * Cancel stays); while Recordings shows, it runs the held-back event actions; otherwise the menu
 * slides away and the page takes the focus.
 */
internal class MenuHeaderListener(private val fragment: HomeMenuFragment) : HeadersSupportFragment.OnHeaderClickedListener {
    override fun onHeaderClicked(viewHolder: RowHeaderPresenter.ViewHolder?, row: Row?) {
        if ((row as? MenuPageRow)?.content?.type == MenuEntryType.EXIT) {
            ConfirmationFragment.Builder()
                .setMessage(R.string.confirmation_exit_app)
                .setOnAccept { fragment.activity?.finish() }
                .addCancelButton(true)
                .build()
                .show(fragment.parentFragmentManager)
        } else if (fragment.isRecordingsPageShowing()) {
            fragment.flushEventActions()
        } else if (!fragment.menuHidden && !fragment.isInHeadersTransition && fragment.currentPage != null && fragment.isShowingHeaders) {
            fragment.startHeadersTransition(false)
            fragment.currentPage?.view?.requestFocus()
        }
    }
}
