package com.milevo.tvapp.view.player

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.MediaItem
import app.piloto.PilotoFragment
import app.util.CommonUtils
import com.milevo.tvapp.view.button.NextEpisodeButton
import app.actions.Location
import app.playback2.LivePlaybackControl
import app.playback2.VodPlaybackControl
import app.tasks.ParentalControlSettingsRepository
import app.tasks.ParentalSettingsStore
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.playback.PlaybackManagerAction
import io.reactivex.rxjava3.schedulers.Schedulers
import norvaren.confirm.ConfirmPinFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pinview.PinView

/**
 * Every wait goes through app.awaitMain, which yields null when its block never returns a value,
 * so checkNotNull and assertNull on it are the actual checks.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    /**
     * Starts the home screen and waits for its player fragment; checkNotNull ends the test here
     * when the wait yields null.
     */
    private fun openPlayer(app: AppUnderTest): PlayerFragment {
        val home = app.startHome()
        return checkNotNull(app.awaitMain { home.player() })
    }

    /**
     * Matches only a live control on the channel at channelIndex of the manager's list, so a
     * control still on the previous channel after a zap keeps the wait going; index 0 is the first
     * channel.
     */
    private fun playing(app: AppUnderTest, player: PlayerFragment, channelIndex: Int = 0): LivePlaybackControl? =
        app.awaitMain {
            val pm = player.playbackManager
            (pm.playbackControl as? LivePlaybackControl)?.takeIf { it.channel == pm.channelManager.channelAt(channelIndex) }
        }

    /** The overlay over the player once it shows [text] as the channel's name (its title). */
    private fun overlayNaming(app: AppUnderTest, player: PlayerFragment, text: String): PilotoFragment? =
        app.awaitMain {
            (player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PILOTO_TAG) as? PilotoFragment)
                ?.takeIf { it.view?.findViewById<TextView>(R.id.channelNameTV)?.text?.toString() == text }
        }

    /**
     * Each !! throws when the binding, player or item is not set yet, so callers read this only
     * after a wait for the control.
     */
    private fun item(player: PlayerFragment): MediaItem.LocalConfiguration =
        player.binding!!.playerView.player!!.currentMediaItem!!.localConfiguration!!

    /** Parental control on at every hour for every age, with the PIN 1234. */
    private fun protectWithPin(app: AppUnderTest) =
        ParentalSettingsStore(app.component.sharedPreferencesProvider.get()).save(
            ParentalControlSettings(true, "1234", ParentalControlSettings.Age.TP, false, ParentalControlSettings.Time.values().toList())
        ).blockingAwait()

    /** The PIN screen over the player once it shows: its view and the boxes of the PIN. */
    private fun pinScreen(app: AppUnderTest, player: PlayerFragment): Pair<View, PinView> {
        // The PIN screen is the ConfirmPinFragment the player adds under PIN_TAG.
        val pin = checkNotNull(app.awaitMain {
            player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PIN_TAG) as? ConfirmPinFragment
        })
        val root = pin.requireView()
        // The PinView is the first child of pinHolderFL, so a layout with another view first would
        // break the cast.
        return root to root.findViewById<FrameLayout>(R.id.pinHolderFL)!!.getChildAt(0) as PinView
    }

    /**
     * Character i of the code goes into box i, so the code must not be longer than the boxes;
     * typing over filled boxes needs a resetBox first.
     */
    private fun PinView.type(code: String) = code.forEachIndexed { i, c -> pinBoxesSet[i].setText(c.toString()) }

    /** An ended event of the user's last shows on a channel of the player's list, as the app loads it. */
    private fun pastEvent(player: PlayerFragment): Event {
        val pm = player.playbackManager
        val channels = pm.channelManager.channels().map { it.id }
        // The query runs on the io scheduler while the test thread waits on blockingGet; first
        // throws NoSuchElementException when none of the last 20 shows airs on a channel of the
        // player's list.
        return pm.channelEvents!!.getLastShowsByCount(20).subscribeOn(Schedulers.io()).blockingGet()
            .flatMap { it.events }.first { it.channelId in channels }
    }

    /**
     * Compares the control's event by equality, so a copy with other dates or id does not match.
     */
    private fun playingEvent(app: AppUnderTest, player: PlayerFragment, event: Event): VodPlaybackControl? =
        app.awaitMain { (player.playbackManager.playbackControl as? VodPlaybackControl)?.takeIf { it.event == event } }

    @Test
    fun openingThePlayerPlaysTheFirstChannelWithItsStreamAndLicence() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            // With the default index 0 this is the first channel of the list.
            val control = checkNotNull(playing(app, player))
            val name = control.channel.name

            // The stream URL is the CDN base, the channel name and live.m3u8.
            assertEquals(app.backend.cdnBaseUrl() + "streams/$name/live.m3u8", item(player).uri.toString())
            val drm = item(player).drmConfiguration!!
            // The licence URL is built from the backend base and the same channel name, and the
            // request headers carry the user's token and the DRM type.
            assertEquals(app.backend.baseUrl() + "drm/widevine/channels/$name", drm.licenseUri.toString())
            assertEquals("token-ana-valid", drm.licenseRequestHeaders["x-access-token"])
            assertEquals("widevine", drm.licenseRequestHeaders["ContentType"])
            assertEquals(PlaybackManager.Status.Playing(control.channel), player.playbackManager.status.value)

            // The overlay names the channel by its title and shows the event airing now on it.
            val overlay = checkNotNull(overlayNaming(app, player, control.channel.title!!))
            val event = checkNotNull(app.awaitMain { player.playbackManager.currentEvent() })
            val now = java.util.Date()
            assertEquals(control.channel.id, event.channelId)
            // Airing now means the start is not after now and the end is after it, start <= now <
            // end.
            assertTrue(!event.startDate!!.after(now) && event.endDate!!.after(now))
            val shown = checkNotNull(app.awaitMain {
                overlay.view?.findViewById<TextView>(R.id.currentShowTV)?.takeIf { it.text.contains(event.title!!) }
            })
            assertEquals(View.VISIBLE, shown.visibility)
            // its title in bold, not the markup of the bold format
            val title = shown.text as android.text.Spanned
            // The text must hold a bold StyleSpan and no literal tag, so the markup was turned
            // into spans and not shown as text.
            assertTrue("<b>" !in title.toString() && title.getSpans(0, title.length, android.text.style.StyleSpan::class.java).any { it.style == android.graphics.Typeface.BOLD })

            // Once it plays, the timeline spans the programme and marks the time played, its hours at both ends.
            reportReady(control)
            // Duration in milliseconds as an Int: an hour-long programme gives 3_600_000, which
            // matches the bar's max.
            val duration = (event.endDate!!.time - event.startDate!!.time).toInt()
            // Progress above zero shows the time played is marked once the player is ready.
            val bar = checkNotNull(app.awaitMain { overlay.view?.findViewById<SeekBar>(R.id.seekBar)?.takeIf { it.max == duration && it.progress > 0 } })
            // The programme still airs, so the progress stays below its duration.
            assertTrue(bar.progress < duration)
            val hour = { date: java.util.Date -> CommonUtils.formatHour(overlay.requireContext(), date) }
            assertEquals(hour(event.startDate!!), overlay.requireView().requireViewById<TextView>(R.id.startTimeTV).text.toString())
            // Only the ending of the end label is checked: a slash separator and the end hour.
            assertTrue(overlay.requireView().requireViewById<TextView>(R.id.endTimeTV).text.endsWith(" / " + hour(event.endDate!!)))
        }
    }

    @Test
    fun typingAChannelNumberOnThePlayerPlaysThatChannel() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)
            // first throws when no channel has dial 3.
            val wanted = player.playbackManager.channelManager.channels().first { it.dial == 3 }

            // The digit goes through the activity, as a remote key would.
            press(home, KeyEvent.KEYCODE_3)

            // The overlay's dial shows the number while it waits for more digits.
            checkNotNull(app.awaitMain {
                (player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PILOTO_TAG) as? PilotoFragment)
                    ?.view?.findViewById<TextView>(R.id.dialNumberTV)?.takeIf { it.text.toString() == "3" }
            })
            // The wanted channel must play even though the dial waits for more digits.
            checkNotNull(app.awaitMain { (player.playbackManager.playbackControl as? LivePlaybackControl)?.takeIf { it.channel == wanted } })
            assertEquals(app.backend.cdnBaseUrl() + "streams/${wanted.name}/live.m3u8", item(player).uri.toString())
            checkNotNull(overlayNaming(app, player, wanted.title!!))
        }
    }

    /** From the program's start: the first channel plays, back takes the menu away from the player. */
    private fun fullScreenPlayer(app: AppUnderTest): Pair<HomeActivity, PlayerFragment> {
        // Opens home with its menu, waits for the first channel to play, then backs out of the
        // menu so keys reach the full-screen player.
        val home = app.startHome()
        val player = checkNotNull(app.awaitMain { home.player() })
        checkNotNull(playing(app, player))
        home.onBackPressedDispatcher.onBackPressed()
        // Waits until the menu is gone and the player visible; the back press alone does not
        // finish that at once.
        checkNotNull(app.awaitMain { home.takeIf { it.homeMenu() == null && it.isPlayerVisible } })
        return home to player
    }

    /**
     * Sends the down and then the up event, so the key is seen as one full press.
     */
    private fun press(home: HomeActivity, keyCode: Int) {
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    @Test
    fun channelUpOnThePlayerPlaysTheNextChannelOfTheList() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)

            press(home, KeyEvent.KEYCODE_CHANNEL_UP)

            // Channel up from index 0 plays index 1.
            val next = checkNotNull(playing(app, player, 1))
            assertEquals(app.backend.cdnBaseUrl() + "streams/${next.channel.name}/live.m3u8", item(player).uri.toString())
            checkNotNull(overlayNaming(app, player, next.channel.title!!))
        }
    }

    @Test
    fun aPinSavedInTheSettingsAfterStartMakesTheNextChannelAskForIt() {
        AppUnderTest().use { app ->
            // The first-start defaults protect adult content only: the first channel played.
            val (home, player) = fullScreenPlayer(app)
            // Unlike protectWithPin, which writes the store before the player opens, this saves
            // through the component's repository while a channel already plays.
            val settings = app.component.userPreferencesFactory.get() as ParentalControlSettingsRepository
            settings.save(
                ParentalControlSettings(true, "1234", ParentalControlSettings.Age.TP, false, ParentalControlSettings.Time.values().toList())
            ).blockingAwait()

            // The zap after the save asks for the PIN instead of playing channel 1.
            press(home, KeyEvent.KEYCODE_CHANNEL_UP)
            val (_, pinView) = pinScreen(app, player)
            val pm = player.playbackManager
            // Channel 1 is not played while the PIN screen waits.
            assertNotEquals(pm.channelManager.channelAt(1), (pm.playbackControl as? LivePlaybackControl)?.channel)
            pinView.type("1234")

            // The right PIN lets channel 1 play.
            checkNotNull(playing(app, player, 1))
        }
    }

    @Test
    fun channelDownOnTheFirstChannelWrapsToTheLastAndUpComesBack() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)
            // Index of the last channel; with five channels it is 4.
            val last = player.playbackManager.channelManager.channels().size - 1

            // Down from index 0 wraps to the last index.
            press(home, KeyEvent.KEYCODE_CHANNEL_DOWN)
            checkNotNull(playing(app, player, last))

            // Up from the last index wraps back to 0.
            press(home, KeyEvent.KEYCODE_CHANNEL_UP)
            checkNotNull(playing(app, player, 0))
        }
    }

    @Test
    fun blockedChannelAsksForThePinAndPlaysOnlyWithTheRightOne() {
        AppUnderTest().use { app ->
            protectWithPin(app)
            val player = openPlayer(app)
            val (root, pinView) = pinScreen(app, player)

            pinView.type("0000")
            // A wrong PIN shows the error label on the PIN screen.
            checkNotNull(app.awaitMain { root.findViewById<TextView>(R.id.errorMessageTV)!!.takeIf { it.visibility == View.VISIBLE } })
            // No control is made while the PIN is wrong.
            assertNull(player.playbackManager.playbackControl)

            // Each box is emptied before the right PIN is typed over the wrong one.
            pinView.pinBoxesSet.forEach { pinView.resetBox(it) }
            pinView.type("1234")

            assertNotNull(playing(app, player))
            // The PIN fragment is removed once the PIN is right.
            assertNull(player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PIN_TAG))
        }
    }

    @Test
    fun thePinScreenAsksAgainWhenTheHomeScreenIsRecreated() {
        AppUnderTest().use { app ->
            protectWithPin(app)
            pinScreen(app, openPlayer(app))

            // The recreated home has a new player fragment, whose PIN screen must show again
            // before anything plays.
            val home = app.recreateHome()
            val player = checkNotNull(app.awaitMain { home.player() })
            pinScreen(app, player).second.type("1234")

            assertNotNull(playing(app, player))
        }
    }

    @Test
    fun aChannelChosenFromHomeFillsTheScreenAndBackBringsTheMenuBack() {
        AppUnderTest().use { app ->
            val home = app.startHome()
            val player = checkNotNull(app.awaitMain { home.player() })
            checkNotNull(playing(app, player))
            // Opened from home, the menu shows and the player stays hidden behind it.
            assertNotNull(home.homeMenu())
            assertFalse(home.isPlayerVisible)
            val wanted = player.playbackManager.channelManager.channels().first { it.dial == 3 }

            // The deep link names the channel by its name in the path.
            home.openDeeplink(Intent(Intent.ACTION_VIEW, Uri.parse("tvapp://com.milevo.tivify.app.tv.provider/channel/${wanted.name}")))

            checkNotNull(app.awaitMain { (player.playbackManager.playbackControl as? LivePlaybackControl)?.takeIf { it.channel == wanted } })
            // The link hides the menu and shows the player full screen.
            checkNotNull(app.awaitMain { home.takeIf { it.homeMenu() == null } })
            assertTrue(home.isPlayerVisible)

            home.onBackPressedDispatcher.onBackPressed()
            // The first back brings the menu back over the player.
            checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.isResumed } })
            assertFalse(home.isPlayerVisible)

            home.onBackPressedDispatcher.onBackPressed()
            // The second back hides the menu again instead of leaving the activity, and the same
            // channel still plays.
            checkNotNull(app.awaitMain { home.takeIf { it.homeMenu() == null } })
            assertTrue(home.isPlayerVisible)
            assertFalse(home.isFinishing)
            assertEquals(wanted, player.playbackManager.playingChannel())
        }
    }

    @Test
    fun playingAPastEventPlaysItOnItsOwnControlWhereRewindStepsBack() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            val live = checkNotNull(playing(app, player))
            val pm = player.playbackManager
            val airing = checkNotNull(app.awaitMain { pm.currentEvent() })
            // One hour in milliseconds.
            val hour = 3_600_000L
            val now = System.currentTimeMillis()
            // A copy of the airing event moved to two hours ago until one hour ago and marked
            // replayable, so it can only play as a past event.
            val past = airing.copy(startDate = java.util.Date(now - 2 * hour), endDate = java.util.Date(now - hour), replayable = true)

            // The false flag and Location.Player are passed as the other play calls do.
            pm.play(past, false, Location.Player(false))
            val vod = checkNotNull(app.awaitMain { pm.playbackControl as? VodPlaybackControl })
            assertEquals(past, vod.event)
            // The VOD control keeps the live channel the event belongs to, and the manager reports
            // the past event as current.
            assertEquals(live.channel, vod.channel)
            assertEquals(past, pm.currentEvent())
            val exo = checkNotNull(player.binding!!.playerView.player)

            // Sixty seconds in, the first press back steps ten seconds back.
            exo.seekTo(60_000L)
            // Rewind from 60_000 lands on 50_000, a step of ten seconds.
            vod.rewind()
            assertEquals(50_000L, exo.currentPosition)

            // At its end, the event gives way to the next episode it found.
            val next = past.copy(id = past.id + "-next", startDate = java.util.Date(now - hour), endDate = java.util.Date(now - hour / 2))
            // The next event is set by hand, so the test does not rely on finding one.
            vod.currentNextEvent = next
            // Completing the event hands over to a VOD control on the next one.
            vod.onCompleteAction()
            checkNotNull(app.awaitMain { (pm.playbackControl as? VodPlaybackControl)?.takeIf { it.event == next } })
        }
    }

    @Test
    fun aPastEventOfTheLastShowsPlaysItsOwnStream() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            checkNotNull(playing(app, player))
            val past = pastEvent(player)
            val channel = player.playbackManager.channelManager.channels().first { it.id == past.channelId }

            player.playbackManager.play(past, false, Location.Player(false))

            checkNotNull(playingEvent(app, player, past))
            // The event's own stream (its ad parameters resolved), not the channel's timeshift stream.
            val played = item(player).uri.buildUpon().clearQuery().build().toString()
            assertEquals(past.streamUrl!!.substringBefore('?'), played)
            // It is not the channel's own playback URL, so the event was not played by timeshift
            // on the channel stream.
            assertNotEquals(channel.playbackUrl().substringBefore('?'), played)
        }
    }

    @Test
    fun aForwardSeekOnAPastEventOfUnknownLengthMovesOnAndTheEventGoesOn() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            checkNotNull(playing(app, player))
            val pm = player.playbackManager
            val past = pastEvent(player)
            pm.play(past, false, Location.Player(false))
            val vod = checkNotNull(playingEvent(app, player, past))
            val exo = checkNotNull(player.binding!!.playerView.player)
            // Records the manager's actions from here on, to check no completion follows the seek.
            val actions = pm.actions.test()

            // Sixty seconds in, the first press forward steps twenty seconds on.
            exo.seekTo(60_000L)
            // Forward from 60_000 lands on 80_000, a step of twenty seconds.
            vod.fastForward()

            assertEquals(androidx.media3.common.C.TIME_UNSET, exo.duration)
            assertEquals(80_000L, exo.currentPosition)
            assertFalse(actions.values().contains(PlaybackManagerAction.PlaybackEvent.Completed))
            // The same VOD control stays, with no hand-over to a next event.
            assertSame(vod, pm.playbackControl)
        }
    }

    @Test
    fun aBlockedPastEventAsksForThePinAndPlaysOnlyWithTheRightOne() {
        AppUnderTest().use { app ->
            protectWithPin(app)
            val player = openPlayer(app)
            // The right PIN first lets the live channel play.
            pinScreen(app, player).second.type("1234")
            val live = checkNotNull(playing(app, player))
            val pm = player.playbackManager
            val past = pastEvent(player)

            // The blocked past event asks for the PIN again.
            pm.play(past, false, Location.Player(false))
            val (root, pinView) = pinScreen(app, player)
            pinView.type("0000")
            checkNotNull(app.awaitMain { root.findViewById<TextView>(R.id.errorMessageTV)!!.takeIf { it.visibility == View.VISIBLE } })
            // With the wrong PIN the live control stays in place, untouched.
            assertSame(live, pm.playbackControl)

            pinView.pinBoxesSet.forEach { pinView.resetBox(it) }
            pinView.type("1234")

            // The right PIN plays the past event and makes it current.
            checkNotNull(playingEvent(app, player, past))
            assertEquals(past, pm.currentEvent())
            assertNull(player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PIN_TAG))
        }
    }

    /** The stand-in serves no media, so no player reports ready by itself: the test reports it for [control]. */
    private fun reportReady(control: app.playback2.PlaybackControl) {
        // getDeclaredMethod finds onReady only on BasePlaybackControl itself, and isAccessible
        // lets a non-public method be called; invoke throws when control is not a
        // BasePlaybackControl.
        val onReady = app.playback2.BasePlaybackControl::class.java.getDeclaredMethod("onReady")
        onReady.isAccessible = true
        onReady.invoke(control)
    }

    @Test
    fun theMediaKeysAndArrowsSeekAPastEventAndPauseAndRewindATimeshiftChannel() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)
            val pm = player.playbackManager
            // The ExoPlayer is read again at each use rather than once.
            val exo = { checkNotNull(player.binding!!.playerView.player) }

            // A past event: rewind steps back, the right arrow forward.
            val past = pastEvent(player)
            pm.play(past, false, Location.Player(false))
            checkNotNull(playingEvent(app, player, past))
            exo().seekTo(60_000L)
            // The rewind key steps the past event back from 60_000 to 50_000.
            press(home, KeyEvent.KEYCODE_MEDIA_REWIND)
            assertEquals(50_000L, exo().currentPosition)
            // Play/pause pauses it while it buffers.
            press(home, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            // Pause shows as playWhenReady set to false.
            assertFalse(exo().playWhenReady)
            // The overlay's subtitle key opens the choice of tracks.
            checkNotNull(app.awaitMain { player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PILOTO_TAG)?.view })
            press(home, KeyEvent.KEYCODE_CAPTIONS)
            // The captions key opens the track choice under TrackSelectionFragment's tag.
            checkNotNull(app.awaitMain { player.childFragmentManager.findFragmentByTag(trackselection.TrackSelectionFragment.TAG) })

            // A live channel with the timeshift service: play/pause pauses it in timeshift, rewind steps back.
            val timeshift = pm.channelManager.channels().first { it.hasService(com.milevo.android.data.model.ChannelService.TimeShift) }
            pm.playChannel(timeshift)
            // Waits for the control to have its current event before it is marked ready.
            val live = checkNotNull(app.awaitMain {
                (pm.playbackControl as? LivePlaybackControl)?.takeIf { it.channel == timeshift && it.currentEvent != null }
            })
            reportReady(live)
            // The live control allows timeshift here.
            assertTrue(live.canTimeshift())
            press(home, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            assertFalse(exo().playWhenReady)
            // Rewinding in timeshift steps back and plays on from there.
            press(home, KeyEvent.KEYCODE_DPAD_LEFT)
            // After stepping back the player plays again, shown as playWhenReady true.
            checkNotNull(app.awaitMain { exo().playWhenReady.takeIf { it } })
        }
    }

    @Test
    fun twoQuickChannelDownsMoveTwoChannels() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)
            val size = player.playbackManager.channelManager.channels().size

            press(home, KeyEvent.KEYCODE_CHANNEL_DOWN)
            press(home, KeyEvent.KEYCODE_CHANNEL_DOWN)

            // Two downs from index 0 end at size - 2: with five channels, 0 goes to 4 and then to
            // 3.
            checkNotNull(playing(app, player, size - 2))
            // For one second no other channel may play, such as the one the first press reached
            // alone.
            assertNull(app.awaitMain(1_000) { player.playbackManager.playingChannel()?.takeIf { it != player.playbackManager.channelManager.channelAt(size - 2) } })
        }
    }

    /** Yesterday's broadcast of the morning film series plays, ready, with its overlay: the overlay, the episode and the next one. */
    private fun episodeOverlay(app: AppUnderTest, player: PlayerFragment): Triple<PilotoFragment, Event, Event> {
        checkNotNull(playing(app, player))
        val pm = player.playbackManager
        // The id joins the channel id, yesterday's date in UTC and 08:00, so the same episode is
        // found whatever the device's time zone.
        val episode = pm.channelEvents!!.getEvent("ch-cine-clasico@${java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(1)}T08:00")
            .subscribeOn(Schedulers.io()).blockingGet()
        // The channel of that episode, whose title the overlay should show.
        val channel = pm.channelManager.channels().first { it.id == episode.channelId }

        pm.play(episode, false, Location.Player(false))

        val vod = checkNotNull(playingEvent(app, player, episode))
        val overlay = checkNotNull(overlayNaming(app, player, channel.title!!))
        // Waits for the VOD control to find the next episode before the player is marked ready.
        val next = checkNotNull(app.awaitMain { vod.currentNextEvent })
        reportReady(vod)
        return Triple(overlay, episode, next)
    }

    @Test
    fun theOverlayOfAnEpisodeNamesItsChannelAndOffersTheNextEpisode() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            val (overlay, episode, next) = episodeOverlay(app, player)
            val button = checkNotNull(app.awaitMain {
                overlay.view?.findViewById<NextEpisodeButton>(R.id.nextEpisodeGuideBtn)?.takeIf { it.visibility == View.VISIBLE }
            })
            // It names the next episode, and the season's episodes are offered beside it.
            assertEquals(overlay.getString(R.string.next_episode_ui_autoplay_btn, next.seasonNumber.toString(), next.episodeNumber.toString()),
                button.binding.labelTV.text.toString())
            val episodes = overlay.requireView().requireViewById<TextView>(R.id.seasonGuideBtn)
            assertEquals(View.VISIBLE, episodes.visibility)
            // The episodes button names the current season.
            assertEquals(overlay.getString(R.string.next_episode_ui_episodes, episode.seasonNumber.toString()), episodes.text.toString())
            button.performClick()
            // The next episode plays (on its channel, when it airs now), and the overlay names it.
            checkNotNull(app.awaitMain { player.playbackManager.currentEvent()?.takeIf { it.id == next.id } })
            // The overlay's show text must contain the formatted season and episode of the next
            // episode.
            val named = String.format(overlay.getString(R.string.format_season_episode), next.seasonNumber, next.episodeNumber)
            checkNotNull(app.awaitMain {
                (player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PILOTO_TAG) as? PilotoFragment)?.view
                    ?.findViewById<TextView>(R.id.currentShowTV)?.text?.toString()?.takeIf { named in it }
            })
        }
    }

    @Test
    fun theEpisodesButtonOfAnEpisodesOverlayOpensTheSeriesEpisodes() {
        AppUnderTest().use { app ->
            val player = openPlayer(app)
            val (overlay, _, _) = episodeOverlay(app, player)
            val episodes = checkNotNull(app.awaitMain {
                overlay.view?.findViewById<View>(R.id.seasonGuideBtn)?.takeIf { it.visibility == View.VISIBLE }
            })
            episodes.performClick()
            // The episodes button opens the fragment tagged EventChaptersFragment, and it must
            // resume.
            checkNotNull(app.awaitMain { player.childFragmentManager.findFragmentByTag("EventChaptersFragment")?.takeIf { it.isResumed } })
        }
    }

    @Test
    fun aRatedPastEventAsksForThePinByItsOwnRatingAndTheRemotesDigitsFillIt() {
        AppUnderTest().use { app ->
            val (home, player) = fullScreenPlayer(app)
            val pm = player.playbackManager
            val media = pm.channelEvents!!
            // A past event rated 16 on a channel that airs an unrated show now.
            val past = media.getLastShowsByCount(20).subscribeOn(Schedulers.io()).blockingGet().flatMap { it.events }
            // A past event rated 16, on a listed channel, whose channel airs an unrated show now,
            // so a PIN can only come from the event's own rating.
            val rated = past.first { event ->
                event.minimumAge == 16 && pm.channelManager.channels().any { it.id == event.channelId } &&
                    media.getEventsForChannel(event.channelId!!).subscribeOn(Schedulers.io()).blockingGet()
                        .first { it.isLive }.minimumAge == null
            }
            // An unrated past event on a listed channel, to replace the rated one.
            val unrated = past.first { it.minimumAge == null && pm.channelManager.channels().any { c -> c.id == it.channelId } }
            val settings = app.component.userPreferencesFactory.get() as ParentalControlSettingsRepository
            // Only the age limit differs from the other saved settings: MAYORES_16 in place of TP.
            settings.save(
                ParentalControlSettings(true, "1234", ParentalControlSettings.Age.MAYORES_16, false, ParentalControlSettings.Time.values().toList())
            ).blockingAwait()

            pm.play(rated, false, Location.Player(false))
            val (root, _) = pinScreen(app, player)
            "0000".forEach { press(home, KeyEvent.KEYCODE_0 + (it - '0')) }
            // The remote's digits fill the PIN, and a wrong one shows the error label.
            checkNotNull(app.awaitMain { root.findViewById<TextView>(R.id.errorMessageTV)!!.takeIf { it.visibility == View.VISIBLE } })
            // The live control stays while the PIN is wrong.
            assertTrue(pm.playbackControl is LivePlaybackControl)

            // An unrated event chosen meanwhile plays, and the PIN screen goes.
            pm.play(unrated, false, Location.Player(false))
            // The unrated event plays without a PIN.
            checkNotNull(playingEvent(app, player, unrated))
            // The PIN screen goes away; home is only a non-null value for the wait.
            checkNotNull(app.awaitMain { home.takeIf { player.childFragmentManager.findFragmentByTag(PlayerCoordinator.PIN_TAG) == null } })

            pm.play(rated, false, Location.Player(false))
            pinScreen(app, player)
            "1234".forEach { press(home, KeyEvent.KEYCODE_0 + (it - '0')) }
            // With the right PIN the rated event plays.
            checkNotNull(playingEvent(app, player, rated))
        }
    }

    @Test
    fun aChannelLinkTheAppOpensWithPlaysThatChannel() {
        AppUnderTest().use { app ->
            app.installedFromStore()
            app.signIn()
            val intent = checkNotNull(app.launch())
            val user = app.component.userStateProvider.get().currentUser()
            // The channel with dial 2 comes from the repository the app uses, for the signed-in
            // user.
            val wanted = app.component.getChannelRepositoryProvider().get().getChannels(user)
                .subscribeOn(Schedulers.io()).blockingGet().first { it.dial == 2 }
            // The launch intent becomes a view intent carrying the channel link.
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("tvapp://com.milevo.tivify.app.tv.provider/channel/${wanted.name}")

            // The home is built straight from that intent, as if the app were opened by the link.
            val home = org.robolectric.Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

            val player = checkNotNull(app.awaitMain { home.player() })
            checkNotNull(app.awaitMain { (player.playbackManager.playbackControl as? LivePlaybackControl)?.takeIf { it.channel.id == wanted.id } })
            // For one second no other channel may take its place, such as the first channel.
            assertNull(app.awaitMain(1_000) { player.playbackManager.playingChannel()?.takeIf { it.id != wanted.id } })
        }
    }

    /** Plays the first channel for a user with an anti-piracy code, which shows over the picture. */
    private fun theUsersCodeShows(app: AppUnderTest): PlayerFragment {
        app.installedFromStore()
        // Eva's token and id make the backend send the user's code.
        app.signIn("token-eva-valid", "u-eva", "eva@example.org")
        val home = org.robolectric.Robolectric.buildActivity(HomeActivity::class.java, app.launch()).setup().get()
        val player = checkNotNull(app.awaitMain { home.player() })
        checkNotNull(playing(app, player))
        val container = player.binding!!.fingerprintContainerFL

        // The code is the container's first child and counts as shown once its alpha is above
        // zero.
        val code = checkNotNull(app.awaitMain { (container.getChildAt(0) as? TextView)?.takeIf { it.alpha > 0f } })
        assertEquals("EVA-4821", code.text.toString())
        return player
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h540dp")
    fun theUsersCodeIsShownOverAPlayerNarrowerThanItsPlacingRange() {
        // A narrow screen of 320dp width.
        AppUnderTest().use { theUsersCodeShows(it) }
    }

    /**
     * A wide screen of 960dp width.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp")
    fun theUsersCodeIsShownOverThePictureWhileAChannelPlaysAndGoesWithThePinScreen() {
        AppUnderTest().use { app ->
            val player = theUsersCodeShows(app)
            val container = player.binding!!.fingerprintContainerFL

            (app.component.userPreferencesFactory.get() as ParentalControlSettingsRepository).save(
                ParentalControlSettings(true, "1234", ParentalControlSettings.Age.TP, false, ParentalControlSettings.Time.values().toList())
            ).blockingAwait()
            // The zap to the next channel after the PIN save asks for the PIN.
            player.playbackManager.zapNext()
            pinScreen(app, player)
            // The code is removed while the PIN screen shows.
            checkNotNull(app.awaitMain { container.takeIf { it.childCount == 0 } })
        }
    }
}
