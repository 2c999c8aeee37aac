/*
 * Shows a plan-request success dialog by posting a ConfirmationFragment to the playback manager's
 * event bus. Its OK button does nothing, while its positive action zaps channels through
 * ChannelZapAction.
 */
package app.playback

import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment

class PlanSuccessDialogAction(
    private val playbackManager: PlaybackManager
) : () -> Unit {
    override fun invoke() {
        val builder = ConfirmationFragment.Builder()
        builder.setMessageRes(R.string.plan_feature_request_success)
        builder.addButton(R.string.ok, NoOpAction, true)
        builder.tag = "PlayerOverlayConfirmationTag"
        builder.positiveAction = ChannelZapAction(playbackManager)
        val fragment = builder.build()
        // Nothing is displayed directly; the bus event carries the fragment.
        playbackManager.eventBus.post(PlaybackEvent.Dialog.Show(fragment))
    }
}
