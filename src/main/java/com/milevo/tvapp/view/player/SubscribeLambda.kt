package com.milevo.tvapp.view.player

import app.tasks.DeferredActionRunnable
import app.tasks.MiscActionRunnable
import io.reactivex.rxjava3.core.Completable

class SubscribeLambda(private val coordinator: PlayerCoordinator) : () -> Unit {
	override fun invoke() {
		// Each call builds and subscribes a new task, so repeated calls run it again; failures go
		// to RxJavaPlugins.onError, as with any subscribe without an error consumer.
		Completable.fromAction(MiscActionRunnable(coordinator, 18))
			.subscribe(
				DeferredActionRunnable(coordinator, 19)
			)
	}
}
