/*
 * Adapts PIN confirmation: once the PIN is confirmed, it fires the coordinator's Confirmed action
 * callback.
 */
package com.milevo.tvapp.view.player

import com.milevo.tvapp.view.player.PlayerCoordinator.Action.Confirmed
import norvaren.confirm.ConfirmPinViewModel

class ActionCallback(private val callback: Confirmed) : ConfirmPinViewModel.PinConfirmedListener {
	override fun onPinConfirmed() {
		callback.onConfirmed()
	}
}
