/*
 * Answers a dismissed PIN prompt by reporting false to its callback.
 */
package com.milevo.tvapp.view.player

import com.milevo.tvapp.view.player.PlayerCoordinator.Action.DismissPin

class DismissPinLambda(private val callback: DismissPin): () -> Unit {
	override fun invoke() {
		callback.onResult(false)
	}
}
