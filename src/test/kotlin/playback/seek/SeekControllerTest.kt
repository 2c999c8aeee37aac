/*
 * Robolectric tests of CallbackSeekController against a ForwardingPlayer over a real ExoPlayer
 * that fakes a ten-minute duration and a position that seekTo simply overwrites, so each seek
 * reads back as a plain number. Each controller takes the player, a scheduler, a subject of
 * playback events and a callback the tests count as the event finishing. Expected steps: a first
 * forward press 20 s, a first back press 10 s, and a second back press an offset kept until
 * commitSeek.
 */
package playback.seek

import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer
import com.milevo.tvapp.playback.PlaybackEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.Scheduler

@RunWith(RobolectricTestRunner::class)
class SeekControllerTest {

    /** A ten-minute VOD event at [position]. */
    private class VodPlayer(var position: Long) : ForwardingPlayer(ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()) {
        override fun getCurrentPosition() = position
        override fun getDuration() = 600_000L
        override fun seekTo(positionMs: Long) {
            position = positionMs
        }
    }

    // Step timers end on the (paused) main looper, so none runs after the test.
    private val scheduler = object : Scheduler {
        override fun mainThread() = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    @Test
    fun firstPressesStepTwentySecondsForwardAndTenBack() {
        val player = VodPlayer(60_000L)
        val forward = CallbackSeekController(player, scheduler, PublishSubject.create()) {}
        forward.seekForward()
        // 60 000 + 20 000 ms, and playback is set to play.
        assertEquals(80_000L, player.position)
        assertTrue(player.playWhenReady)

        val back = CallbackSeekController(player, scheduler, PublishSubject.create()) {}
        back.seekBackward()
        // A fresh controller makes a first back step again: 80 000 − 10 000.
        assertEquals(70_000L, player.position)
    }

    @Test
    fun aSecondBackPressRewindsFromTheFirstStepWithoutRepeatingIt() {
        val player = VodPlayer(60_000L)
        val back = CallbackSeekController(player, scheduler, PublishSubject.create()) {}
        back.seekBackward()
        assertEquals(50_000L, player.position)
        // The second press steps 2 s more, held in seekOffset until commitSeek: 50 000 − 2 000 =
        // 48 000, with no second 10 s step.
        back.seekBackward()
        assertEquals(-2_000L, back.seekOffset)
        back.commitSeek()
        assertEquals(48_000L, player.position)
    }

    @Test
    fun seekingPastTheEndFinishesTheEvent() {
        var finished = 0
        val vod = CallbackSeekController(VodPlayer(590_000L), scheduler, PublishSubject.create()) { finished++ }
        // 590 000 + 20 000 passes the 600 000 ms duration, so the finish callback runs once.
        vod.seekForward()
        assertEquals(1, finished)

        val events = PublishSubject.create<PlaybackEvent>()
        val seen = events.test()
        // 5 000 − 10 000 would fall before 0.
        CallbackSeekController(VodPlayer(5_000L), scheduler, events) {}.seekBackward()
        // Before the start, playback restarts at 0 and the seek is reset.
        assertEquals(listOf(PlaybackEvent.Control.State(app.playback.PlaybackState.StoppedState)), seen.values())
    }
}
