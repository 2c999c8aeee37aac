/*
 * Each call dispatches the Idle state to the coordinator.
 */
package com.milevo.tvapp.view.player

import com.milevo.tvapp.view.player.PlayerCoordinator.Action.State.Idle

class StateDispatchLambda(private val coordinator: PlayerCoordinator) : () -> Unit {
	override fun invoke() {
		coordinator.dispatch(Idle)
	}
}
