/*
 * Decides what follows a playback failure. If the failure allows a retry and the user is not
 * restricted, it reloads and then starts playback. A reload error is logged and swallowed so the
 * start still runs, and the view model owns the subscription. Otherwise a message equal to the
 * localized channel-not-found text reopens the main activity in a new task. Any other message
 * shows the error dialog, but only while the fragment is still added.
 */
package com.milevo.tvapp.view.player

import android.content.Intent
import com.milevo.tvapp.playback.PlaybackManager.Status.Failure
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.player.PlayerCoordinator.ErrorDialog.Message
import errors.ErrorMessages
import handlers.LoggingAction
import handlers.OnError
import handlers.OnSuccess
import reactive.RxUtils
import utils.DeviceUtils

class ErrorHandlerLambda(private val callback: Failure, private val fragment: PlayerFragment) : () -> Unit {
	override fun invoke() {
		if (callback.retry && !fragment.userProvider.user().isRestricted()) {
			val viewModel = fragment.playerViewModel
			val context = fragment.requireContext()
			val task = viewModel.reloadUseCase.execute()
			val logger = viewModel.logger
			viewModel.addDisposable(
				RxUtils.subscribeBy(
					DeviceUtils.applySchedulers(
						task.doOnError(LoggingAction(logger)).onErrorComplete().andThen(viewModel.startUseCase.execute(context)),
						viewModel.schedulers
					),
					OnError(viewModel),
					OnSuccess(viewModel)
				)
			)
		} else {
			if (callback.message == ErrorMessages.holder[ErrorMessages.ErrorKey.ChannelNotFound]?.let { fragment.getString(it) }) {
				fragment.startActivity(
					Intent(
						fragment.activity,
						MainActivityTVup::class.java
					).apply {
						this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
				)
			} else {
				if(fragment.isAdded) {
					fragment.playerCoordinator.showError(Message())
				}
			}
		}
	}
}
