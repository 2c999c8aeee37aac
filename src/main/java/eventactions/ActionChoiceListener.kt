/*
 * Turns a choice picked in a ChoiceDialog into an effect on the presenter's ShowsViewModel for the
 * event in args. Most options dispatch an effect at once. The play and recording options first
 * load the channel, and for recordings also the recording, through the view model's repositories.
 * They map the result on the view model's scheduler and register the subscription with
 * addDisposable; failures are only logged.
 */
package eventactions

import app.actions.ActionOption
import app.actions.ChoiceDialog
import app.log.Logger
import app.rx.applySchedulers
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.kotlin.subscribeBy

class ActionChoiceListener(
    val args: ShowsGridActions.EventHolder, // 0
    val presenter: ShowsGridActions, // 1
    val state: ShowsGridActions.ActionState // 2
) : ChoiceDialog.OnChoiceListener {
    /**
     * The dialog is dismissed before anything else, so it closes even for ordinals that dispatch
     * nothing, such as any above 19.
     */
    override fun onChoice(dialog: ChoiceDialog, option: ActionOption) {
        dialog.dismiss()
        val event = args.event
        val viewModel = presenter.viewModel
        // Options are matched by their position in ActionOption
        when (option.ordinal) {
            0 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.Watch)
            1, 2 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowDetails(event))
            3 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowDetails(event))
            // Ordinal 4 loads the event's channel, maps it to a PlayChannel effect through
            // ChannelToActionMapper and dispatches that on success; an error goes only to the
            // logger.
            4 -> {
                val channel = viewModel.channelRepository.get(event.channelId)
                val mapper = ChannelToActionMapper(event)
                val source = channel.map(mapper).applySchedulers(viewModel.scheduler)
                val onSuccess = DispatchActionEffectRef(viewModel)
                viewModel.addDisposable(source.subscribeBy(LogExceptionRefD(viewModel.logger), onSuccess))
            }
            // Ordinals 5 to 9 share one path: ChannelRecordingPairer turns the loaded pair into
            // (event, recording, channel), and ActionEffectDispatcher picks the recording effect
            // from the same option.
            5, 6, 7, 8, 9 -> {
                val channel = viewModel.channelRepository.get(event.channelId)
                val recording = viewModel.userRepository.get(event.recordingId)
                // zip emits only when both lookups succeed; if either fails, nothing is dispatched
                // and the error is logged.
                val zipped = io.reactivex.rxjava3.kotlin.Singles.zip(channel, recording)
                val mapper = ChannelRecordingPairer(event)
                viewModel.addDisposable(
                    zipped.map(mapper).applySchedulers(viewModel.scheduler).subscribeBy(
                        LogExceptionRefC(viewModel.logger),
                        ActionEffectDispatcher(option, viewModel)
                    )
                )
            }
            10 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowEpisodes(event))
            11 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.OpenMyList)
            // These ordinals only log the option name at error level and dispatch no effect.
            12, 16 -> viewModel.logger.log(
                "ShowsViewModel",
                ">>>>> ${option.name} not implemented yet",
                Logger.LogLevel.ERROR
            )
            // Ordinals 13 and 14 open the same channel catalog and differ only in the analytics
            // event logged first.
            13 -> {
                viewModel.analytics.logEvent("ver_todo", null)
                viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowChannelCatalog(event.channelId))
            }
            14 -> {
                viewModel.analytics.logEvent("u7d_canal", null)
                viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowChannelCatalog(event.channelId))
            }
            15 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.GoToChannel(event.channelId))
            17 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.AddFavorite(event))
            18 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.RemoveFavorite(event))
            19 -> viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.Dismiss)
            else -> {
            }
        }
    }
}
