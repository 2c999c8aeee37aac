package com.milevo.tvapp.view.player

import app.tasks.DeferredActionRunnable
import app.tasks.MiscActionRunnable
import callbacks.DefaultCallbacks
import streams.TaskRunner
import streams.TaskSource

class SubscribeLambda(private val coordinator: PlayerCoordinator) : () -> Unit {
	override fun invoke() {
		// Each call builds and subscribes a new task, so repeated calls run it again; failures go
		// to DefaultCallbacks.ON_ERROR.
		TaskRunner(TaskSource(MiscActionRunnable(coordinator, 18), 1))
			.subscribe(
				DeferredActionRunnable(coordinator, 19),
				DefaultCallbacks.ON_ERROR
			)
	}
}
