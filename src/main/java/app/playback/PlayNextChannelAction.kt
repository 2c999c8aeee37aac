/*
 * Zaps to the navigator's next channel, passing true; a null next channel means nothing happens.
 */
package app.playback

import com.milevo.tvapp.playback.PlaybackManager

private class PlayNextChannelAction(private val playbackManager: PlaybackManager) : () -> Unit {
    override fun invoke() {
        playbackManager.channelNavigator.nextChannel()?.let { channel -> playbackManager.zapTo(channel, true) }
    }
}
