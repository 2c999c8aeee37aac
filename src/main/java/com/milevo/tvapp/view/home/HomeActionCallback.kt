/*
 * Adapts a PinConfirm action to PinConfirmedListener, running the action's callback when the PIN
 * is confirmed.
 */
package com.milevo.tvapp.view.home

import com.milevo.tvapp.view.home.EventActionsPresenter.Action.PinConfirm
import norvaren.confirm.ConfirmPinViewModel.PinConfirmedListener

class HomeActionCallback(private val action: PinConfirm) : PinConfirmedListener {
	override fun onPinConfirmed() {
		action.callback()
	}
}
