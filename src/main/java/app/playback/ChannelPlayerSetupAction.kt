/*
 * Switches playback to a channel. It selects the channel in the event model and builds a player
 * from the current live state and ad session. It then installs a LivePlaybackControl that wraps
 * that player, and resumes it.
 */
package app.playback

import app.playback2.LivePlaybackControl
import com.milevo.android.data.model.Channel
import com.milevo.player.PlayerFactory
import com.milevo.tvapp.playback.PlaybackManager

class ChannelPlayerSetupAction(
    private val playbackManager: PlaybackManager,
    private val channel: Channel
) : () -> Unit {
    override fun invoke() {
        playbackManager.events.selectChannel(channel, false)
        val newPlayer = playbackManager.playerFactory.createPlayer(
            PlayerFactory.PlaybackSource.Channel(channel),
            playbackManager.eventRepository.isLive(),
            playbackManager.currentAdSession()
        )
        // The view gets the new player before detachView is called with that same view.
        playbackManager.playerView?.player = newPlayer
        playbackManager.playerView?.let {
            playbackManager.detachView(it)
        }
        playbackManager.videoDebugView?.run {

        }
        playbackManager.setControl(
            LivePlaybackControl(
                newPlayer,
                channel,
                playbackManager.npawHelper,
                playbackManager.events,
                playbackManager.scheduler,
                playbackManager.userProvider,
                playbackManager.logger
            )
        )
        // Called last, after the control is installed; a null playbackControl skips the resume.
        playbackManager.playbackControl?.resume()
    }
}
