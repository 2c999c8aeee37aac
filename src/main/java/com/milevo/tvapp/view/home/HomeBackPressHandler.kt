/*
 * Asks the coordinator to show loading only on a change from enabled, captured at construction, to
 * disabled.
 */
package com.milevo.tvapp.view.home

import com.milevo.tvapp.view.home.EventActionsPresenter.Action.ShowLoading

class HomeBackPressHandler(
	private val wasEnabled: Boolean,
	private val coordinator: EventActionsPresenter
) : (Any?) -> Unit {
	override fun invoke(isEnabled: Any?) {
		isEnabled as Boolean
		if (wasEnabled && !isEnabled) {
			coordinator.handle(ShowLoading())
		}
	}
}
