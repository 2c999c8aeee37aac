/*
 * Zaps to the navigator's current channel, passing true; when the navigator has no current
 * channel, nothing happens.
 */
package app.playback

import com.milevo.tvapp.playback.PlaybackManager

private class PlayCurrentChannelAction(private val playbackManager: PlaybackManager) : () -> Unit {
    override fun invoke() {
        playbackManager.channelNavigator.currentChannel()?.let { channel -> playbackManager.zapTo(channel, true) }
    }
}
