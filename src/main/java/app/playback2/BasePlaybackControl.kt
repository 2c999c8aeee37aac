/*
 * Wraps an ExoPlayer behind PlaybackControl for subclasses to specialise. A listener registered at
 * construction logs and forwards errors, reports buffering, and turns READY and ENDED into state
 * dispatches that call the subclass hooks onReady and onEnded. The track methods turn Track
 * objects into track selection overrides and read the selected audio and text groups back as Track
 * objects. release removes the listener and releases the player, so the instance is not usable
 * afterwards.
 */
package app.playback2

import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import app.log.Logger
import com.google.common.collect.ImmutableList
import com.milevo.player.StateDispatcher
import state.StateListener
import track.AudioTrack
import track.Languages
import track.SubtitleTrack
import track.SubtitlesOffTrack
import track.Track

abstract class BasePlaybackControl(
    protected val player: ExoPlayer,
    logger: Logger
): PlaybackControl {

    private val playerListener = object: Player.Listener {

        // Errors are logged twice, as a line and as the error object, before the subclass hook
        // sees them.
        override fun onPlayerError(error: PlaybackException) {
            logger.log(TAG, "PlaybackException [${error.errorCode}][${error.errorCodeName}]: ${error.message}", Logger.LogLevel.ERROR)
            logger.logError(error)

            onPlayerError2(error)
        }

        // Only READY and ENDED produce a dispatch, while IDLE and BUFFERING produce none.
        // setBuffering runs on every change, for example true on BUFFERING and false on a later
        // READY.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            playbackState.let {
                when(it) {
                    Player.STATE_READY -> stateDispatcher.dispatch(StateListener.State.Ready)
                    Player.STATE_ENDED -> stateDispatcher.dispatch(StateListener.State.Ended)
                }
            }

            setBuffering(playbackState == Player.STATE_BUFFERING)
        }
    }

    /**
     * A paused player that is READY gives false, and so does one that wants to play but is still
     * buffering.
     */
    override fun isPlaying(): Boolean {
        return player.playWhenReady && player.playbackState == Player.STATE_READY
    }

    override fun isTimeshifted(): Boolean {
        return player.playbackState == Player.STATE_BUFFERING
    }

    /**
     * Subtitles off disables the text type, and any other track becomes an override on its group;
     * a track without a group changes nothing.
     */
    override fun addListener(track: Track) {
        when(track) {
            // Turning subtitles off disables every text track
            is SubtitlesOffTrack -> player.setTrackSelectionParameters(player.trackSelectionParameters.buildUpon().setDisabledTrackTypes(
                setOf(C.TRACK_TYPE_TEXT)).build()
            )
            else -> {
                val trackGroup = track.trackGroup
                if (trackGroup != null) {
                    val trackType = if (track is SubtitleTrack) C.TRACK_TYPE_TEXT else C.TRACK_TYPE_AUDIO
                    // The override selects index 0 within the group.
                    val trackSelectionOverride = TrackSelectionOverride(trackGroup, ImmutableList.of(0))
                    // Clearing earlier overrides of the same type first leaves at most one
                    // override per type after this call.
                    val trackSelections = player.trackSelectionParameters.buildUpon().clearOverridesOfType(trackType).addOverride(trackSelectionOverride)
                    // A subtitle choice clears every disabled type, undoing a previous
                    // subtitles-off, while an audio choice leaves disabled types as they are.
                    if (track is SubtitleTrack) {
                        trackSelections.setDisabledTrackTypes(emptySet())
                    }
                    player.setTrackSelectionParameters(trackSelections.build())
                }
            }
        }
    }

    override fun getPosition(): Long {
        return player.getCurrentPosition()
    }

    /**
     * Only selected text and audio groups are reported; other types, such as video, are skipped.
     */
    override fun getListeners(): List<Track> {
        val listeners = mutableListOf<Track>()

        val tracks = player.currentTracks
        tracks.groups.listIterator().forEach { group ->
            val type = group.mediaTrackGroup.type
            if (group.isSelected()) {
                // The language of the group's first format is the track's id, and a missing
                // language becomes an empty string.
                var mimeType = group.mediaTrackGroup.getFormat(0).language ?: ""

                when(type) {
                    C.TRACK_TYPE_TEXT -> {
                        listeners.add(SubtitleTrack(mimeType, Languages.getDisplayName(mimeType), group.mediaTrackGroup, group.isSupported()))
                    }
                    C.TRACK_TYPE_AUDIO -> {
                        listeners.add(AudioTrack(mimeType, Languages.getDisplayName(mimeType), group.mediaTrackGroup, group.isSupported()))
                    }
                    else -> Unit
                }
            }
        }

        return listeners
    }

    /**
     * Buffering is cleared first so the subclass can reset its state, and the listener is removed
     * before release so no callback reaches a released player.
     */
    override fun release() {
        setBuffering(false)
        player.removeListener(playerListener)
        player.release()
    }

    protected abstract fun setBuffering(isBuffering: Boolean)
    protected abstract fun onPlayerError2(error: PlaybackException)

    protected abstract fun onReady()

    protected abstract fun onEnded()

    /**
     * The callback is always posted to the main looper and runs later, even when called from the
     * main thread.
     */
    protected fun runOnMainThread(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            callback()
        }
    }

    private val stateDispatcher = StateDispatcher(object: StateListener {
        override fun onStateChanged(state: StateListener.State) {
            if(state == StateListener.State.Ready) {
                onReady()
            }
            else if(state == StateListener.State.Ended) {
                onEnded()
            }
        }
    })

    /**
     * Registration comes after stateDispatcher is declared, so the dispatcher is initialised
     * before any player callback can use it.
     */
    init {
        player.addListener(playerListener)
    }

    companion object {
        private const val TAG = "PlaybackManager"

        val errorCodes = mapOf<Int, String>(
            0 to "501",
            3 to "503",
            1 to "504",
            2 to "506"
        )
    }

}
