package com.milevo.tvapp.view.player

import android.net.Uri
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import app.playback2.LivePlaybackControl
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The player's failures from the program's start: restarts, the texts shown and the retry. */
@RunWith(RobolectricTestRunner::class)
class PlayerFailureTest {

    /**
     * Starts the home screen and waits for its player fragment; checkNotNull stops the test here
     * when the wait yields null.
     */
    private fun openPlayer(app: AppUnderTest): PlayerFragment {
        val home = app.startHome()
        return checkNotNull(app.awaitMain { home.player() })
    }

    /**
     * Waits for a live control that is not the same object as other, so after a failure the caller
     * gets the control the restart made, not the one that failed; with other null, the current
     * live control is enough.
     */
    private fun control(app: AppUnderTest, player: PlayerFragment, other: LivePlaybackControl? = null): LivePlaybackControl =
        checkNotNull(app.awaitMain { (player.playbackManager.playbackControl as? LivePlaybackControl)?.takeIf { it !== other } })

    /** The player's failure as the live control reports it. */
    private fun fail(player: PlayerFragment, error: PlaybackException) =
        player.playbackManager.events.onNext(PlaybackEvent.Signal.Error(error))

    /**
     * Matches only a visible label with exactly this text, so a different or hidden message keeps
     * the wait going.
     */
    private fun errorShown(app: AppUnderTest, player: PlayerFragment, text: String): View? =
        app.awaitMain { player.binding?.playerErrorMessageTV?.takeIf { it.visibility == View.VISIBLE && it.text.toString() == text } }

    @Test
    fun aStalledLivePlaylistRestartsTheChannelThreeTimesThenShowsTheErrorAndOtherFailuresTheirCode() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            var control = control(app, player)
            // A stuck HLS playlist wrapped as a source failure; the URI only fills the exception.
            val stuck = ExoPlaybackException.createForSource(
                HlsPlaylistTracker.PlaylistStuckException(Uri.parse("http://127.0.0.1/live.m3u8")), PlaybackException.ERROR_CODE_IO_UNSPECIFIED
            )
            // Three stuck failures in a row each bring a fresh control, and the status stays
            // Playing for that control's channel.
            repeat(3) {
                fail(player, stuck)
                control = control(app, player, control)
                assertEquals(PlaybackManager.Status.Playing(control.channel), player.playbackManager.status.value)
            }
            // The fourth one no longer restarts and shows the playlist error text instead.
            fail(player, stuck)
            checkNotNull(errorShown(app, player, player.getString(R.string.player_error_playlist_exception)))

            // A failure of another kind shows the general error text filled with a code, here
            // expected as 501.
            fail(player, ExoPlaybackException.createForSource(IOException("gone"), PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
            checkNotNull(errorShown(app, player, player.getString(R.string.error_general, "501")))
        }
    }

    @Test
    fun aLicenceRefusedByTheLicenceServerShowsTheTextOfItsReason() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            control(app, player)
            // The licence server refuses a channel that none of the user's plans carries.
            val url = app.backend.baseUrl() + "drm/widevine/channels/infantil"
            // The POST carries Ana's token and an empty body; closing the output stream sends the
            // request.
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("x-access-token", "token-ana-valid")
                outputStream.close()
            }
            assertEquals(403, connection.responseCode)
            // The refused answer's body comes from the error stream, since HttpURLConnection gives
            // no input stream for a 403.
            val body = connection.errorStream.readBytes()
            // Media3 reports the refusal with the licence server's answer inside.
            val dataSpec = DataSpec(Uri.parse(url))
            // The answer nests inside the response code exception, the DRM callback exception, the
            // DRM session exception and the playback exception, so the shown text has to be dug
            // out of that body.
            val refusal = HttpDataSource.InvalidResponseCodeException(403, null, null, emptyMap(), dataSpec, body)
            val licence = MediaDrmCallbackException(dataSpec, Uri.parse(url), emptyMap(), 0, refusal)
            val code = PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED
            fail(player, PlaybackException("licence", DrmSession.DrmSessionException(licence, code), code))

            val text = "Your subscription does not include this channel. You can change it at https://example.org/account"
            checkNotNull(errorShown(app, player, text))
        }
    }

    @Test
    fun aFailureThatMayBeRetriedLoadsTheChannelListAgainAndPlaysTheChannelAgain() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            val pm = player.playbackManager
            val failed = control(app, player)

            // As a channel list that could not be loaded reports it.
            pm.status.onNext(PlaybackManager.Status.Failure(true, player.getString(R.string.player_error_retry)))

            // The retry makes a new control on the same channel that failed, and the error label
            // is set back to GONE.
            val again = control(app, player, failed)
            assertEquals(failed.channel, again.channel)
            assertEquals(PlaybackManager.Status.Playing(again.channel), pm.status.value)
            checkNotNull(app.awaitMain { player.binding?.playerErrorMessageTV?.takeIf { it.visibility == View.GONE } })
        }
    }
}
