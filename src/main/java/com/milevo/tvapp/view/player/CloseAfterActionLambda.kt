/*
 * Runs the stop callback first, then asks the fragment's coordinator to clear the player UI with
 * both flags set.
 */
package com.milevo.tvapp.view.player

import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.view.player.PlayerCoordinator.Action.Clear

class CloseAfterActionLambda(private val callback: PlaybackEvent.Stop.Callbacks, private val fragment: PlayerFragment) : () -> Unit {
	override fun invoke() {
		callback.onStop()
		fragment.playerCoordinator.dispatch(Clear(true, true))
	}
}
