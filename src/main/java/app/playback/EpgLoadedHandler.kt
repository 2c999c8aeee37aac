/*
 * Listens for EPG status changes and, only when the EPG has loaded, reloads program info for the
 * channel currently playing, if there is one.
 */
package app.playback

import app.epg.EpgManager
import com.milevo.tvapp.playback.PlaybackManager

private class EpgLoadedHandler(private val playbackManager: PlaybackManager) : (EpgManager.EpgStatus) -> Unit {
    override fun invoke(epgStatus: EpgManager.EpgStatus) {
        if (epgStatus == EpgManager.EpgStatus.EPG_LOADED) {
            playbackManager.playingChannel()?.let(playbackManager.programInfoLoader::load)
        }
    }
}
