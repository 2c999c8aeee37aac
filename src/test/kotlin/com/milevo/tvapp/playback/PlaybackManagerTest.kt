package com.milevo.tvapp.playback

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import org.robolectric.RuntimeEnvironment
import app.log.Logger
import app.playback2.PlaybackEndManager
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.StandardChannel
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackManagerTest {

    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) {}
        override fun logEvent(property: Logger.UserProperty) {}
        override fun logError(throwable: Throwable) {}
    }

    private fun channel(id: String) = StandardChannel(
        id, "name$id", "Channel $id", Channel.Type.TV, null, null, id.toInt(),
        emptyList(), emptyList(), emptyList(), false, false
    )

    /**
     * Read on every check, so ids added after the manager is built still count.
     */
    private val blocked = mutableSetOf<String>()

    private val parental = object : ParentalControlHandler {
        override fun checkAccess(source: MinimalSourceInfo): Single<ParentalControlHandler.Result> =
            Single.just(if (source.sourceId in blocked) ParentalControlHandler.Result.PinRequired else ParentalControlHandler.Result.Allowed)
    }

    private fun manager(played: MutableList<Channel>) =
        PlaybackManager(RuntimeEnvironment.getApplication(), parental, logger).apply {
            channelSetup = { played += it }
        }

    @Test
    fun blockedChannelAsksForPinAndPlaysOnceConfirmed() {
        val played = mutableListOf<Channel>()
        val pm = manager(played)
        // Subscribed before playChannel, so the output emitted during the call is captured.
        val outputs = pm.outputs.test()
        val ch = channel("3")
        // The test expects the check's sourceId to equal the channel's id.
        blocked += ch.id

        pm.playChannel(ch)

        // Exactly one output is emitted, and it is the PIN request for this channel.
        assertEquals(listOf(PlaybackManagerAction.Output.RequestPin(ch)), outputs.values())
        assertEquals(PlaybackManager.Status.PinRequired(ch), pm.status.value)
        assertTrue(played.isEmpty())
        assertNull(pm.playingChannel())

        // Confirming the PIN plays the channel that was held back.
        pm.onPinConfirmed()

        assertEquals(listOf(ch), played)
        assertEquals(ch, pm.playingChannel())
        assertEquals(PlaybackManager.Status.Playing(ch), pm.status.value)
    }

    @Test
    fun zappingMovesToTheNextChannelAndWraps() {
        val played = mutableListOf<Channel>()
        val pm = manager(played)
        val channels = listOf(channel("1"), channel("2"), channel("3"))
        pm.channelManager.update(channels)
        val actions = pm.actions.test()

        pm.playChannel(channels[1])
        // Trace: the list holds ids 1, 2 and 3 at indices 0 to 2. Playing index 1, then zapping
        // gives index 2, and zapping again wraps to 0.
        pm.zapNext()
        pm.zapNext()

        assertEquals(listOf(channels[1], channels[2], channels[0]), played)
        // The last watched index is the one before the last zap, and the current index is where it
        // wrapped.
        assertEquals(2, pm.channelManager.lastWatchedIndex())
        assertEquals(0, pm.channelManager.currentIndex())
        assertEquals(PlaybackManagerAction.PlaybackEvent.ChannelSelected(channels[0]), actions.values().last())
    }

    @Test
    fun adPlayerThatStopsIsReleasedAndReportsTheEnd() {
        val context = RuntimeEnvironment.getApplication()
        val player = ExoPlayer.Builder(context).build()
        var ended = 0
        val pm = PlaybackManager(context, parental, logger)
        pm.setControl(PlaybackEndManager(player, ImaAdsLoader.Builder(context).build(), { ended++ }, {}, logger))
        // The control reports Ending as soon as it is set.
        assertEquals(PlaybackState.Ending, pm.playbackControl!!.getState())

        // The asset does not exist, so loading fails. Idling the main looper delivers the player's
        // events.
        player.setMediaItem(MediaItem.fromUri("asset:///missing.mp4"))
        player.prepare()
        shadowOf(Looper.getMainLooper()).idle()
        player.stop()
        shadowOf(Looper.getMainLooper()).idle()

        // At least once, because both the failed load and the stop may report an end.
        assertTrue(ended >= 1)
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }
}
