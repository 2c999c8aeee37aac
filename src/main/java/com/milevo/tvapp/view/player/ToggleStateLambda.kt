/*
 * Syncs the coordinator with the player: it dispatches Playing when the state provider reports
 * playback and Paused otherwise, and only then tells the Finished callback.
 */
package com.milevo.tvapp.view.player

import com.milevo.tvapp.view.player.PlayerCoordinator.Action.Finished
import com.milevo.tvapp.view.player.PlayerCoordinator.Action.State.Paused
import com.milevo.tvapp.view.player.PlayerCoordinator.Action.State.Playing

class ToggleStateLambda(
	private val coordinator: PlayerCoordinator,
	private val stateCallback: Finished
) : () -> Unit {
	override fun invoke() {
		coordinator.dispatch(
			if (coordinator.stateProvider.isPlaying()) {
				Playing
			} else {
				Paused
			}
		)

		stateCallback.onFinished()
	}
}
