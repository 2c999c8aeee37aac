/*
 * Checks that Media3ExoPlayerAdapter tracks a real ExoPlayer built under Robolectric, both through
 * the player's listener callbacks and through calls made on the adapter directly. The player
 * delivers its changes on the main looper, so the tests idle that looper before reading
 * flagsState. tearDown unregisters the adapter before releasing the player.
 */
package com.npaw.media3.exoplayer

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Media3ExoPlayerAdapterTest {

    private lateinit var player: ExoPlayer
    private lateinit var adapter: Media3ExoPlayerAdapter

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        player = ExoPlayer.Builder(context).build()
        adapter = Media3ExoPlayerAdapter(context, player)
    }

    @After
    fun tearDown() {
        adapter.unregisterListeners()
        player.release()
    }

    @Test
    fun playIntentFromTheRealPlayerStartsTheViewAndReadyJoinsIt() {
        player.playWhenReady = true
        // Runs the queued main-looper messages so that the player's callbacks reach the adapter
        // before the flags are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(adapter.flagsState.isStarted())
        assertFalse(adapter.flagsState.isJoined())

        // STATE_READY is passed by hand, since nothing is loaded into the player here; this is the
        // step that joins the view.
        adapter.onPlaybackStateChanged(Player.STATE_READY)
        assertTrue(adapter.flagsState.isJoined())

        player.playWhenReady = false
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.flagsState.isPaused())
        assertEquals(0.0, adapter.getPlayRate()!!, 0.0)
    }

    @Test
    fun theEndOfPlaybackStopsTheViewAndAnUnsetDurationIsUnknown() {
        adapter.onPlayWhenReadyChanged(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        adapter.onPlaybackStateChanged(Player.STATE_READY)
        // Ending after ready clears the started flag. No media was set, so getDuration gives null
        // and dropped frames read as -1.
        adapter.onPlaybackStateChanged(Player.STATE_ENDED)

        assertFalse(adapter.flagsState.isStarted())
        assertNull(adapter.getDuration())
        assertEquals("Media3ExoPlayer", adapter.getPlayerName())
        assertEquals(-1.0, adapter.getDroppedFrames()!!.toDouble(), 0.0)
    }
}
