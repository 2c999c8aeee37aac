package com.milevo.tvapp.view.home.menu

import io.reactivex.rxjava3.functions.Action

/**
 * The refresh timer ran out: the menu refreshes.
 */
internal class RefreshCompletion(private val viewModel: EventActionsViewModel) : () -> Unit, Action {
    override fun invoke() {
        viewModel.refresh()
    }

    override fun run() = invoke()
}
