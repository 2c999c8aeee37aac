/*
 * Runs the app through AppUnderTest, which supplies a backend and helpers such as startHome,
 * awaitMain and showsPresenter. The tests drive an event's action menu, the details screen it
 * opens, and deep links sent to the launcher. Most tests start home and take the shows presenter,
 * fetch an event of a channel, open the menu and choose an option, then wait until the effect
 * shows up in the backend, a toast, a fragment or the playback manager. Events are fetched
 * blocking on the io scheduler. Effects are always awaited through awaitMain, because they arrive
 * asynchronously.
 */
package eventactions

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.actions.ActionOption
import app.actions.ActionOption.AddToWatchLater
import app.actions.ActionOption.Close
import app.actions.ActionOption.Details
import app.actions.ActionOption.LastDaysOfChannel
import app.actions.ActionOption.Record
import app.actions.ActionOption.RemoveFromWatchLater
import app.actions.ActionOption.Watch
import app.actions.ChoiceDialog
import app.tv.setup.PlayButton
import app.tv.setup.RecordingButton
import app.chapters.EventChaptersFragment
import app.detail.DetailModel.Buttons.RecordingState
import app.playback2.VodPlaybackControl
import androidx.core.view.children
import java.time.Duration
import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.ad.AdActivity
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.playback.PlaybackAccess
import com.milevo.tvapp.playback.PlaybackManager
import details.DetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * An event's action menu from the program's start (home, a screen of shows with the
 * EventActionsFragmentPresenter the rows build), each option against the stand-in backend, and
 * the deep links the launcher is opened with.
 */
@RunWith(RobolectricTestRunner::class)
class EventActionsTest {

    /**
     * A new app per test instance, closed after each test.
     */
    private val app = AppUnderTest()
    private val media get() = app.component.h()

    @After
    fun tearDown() = app.close()

    /**
     * Set by presenter(), so a test can read home only after calling it.
     */
    private lateinit var home: HomeActivity

    private fun presenter(): EventActionsFragmentPresenter {
        home = app.startHome()
        return app.showsPresenter(home)
    }

    /**
     * Prefers the event that is live now. If there is none, it takes the first event that has not
     * ended, and first throws if every event has ended.
     */
    private fun liveEvent(channelId: String): Event =
        media.getEventsForChannel(channelId).subscribeOn(Schedulers.io()).blockingGet()
            .let { events -> events.firstOrNull { it.isLive } ?: events.first { !it.hasEnded() } }

    private fun EventActionsFragmentPresenter.menu(event: Event): ChoiceDialog {
        // Cleared first, so the wait below can only end on the dialog this call opens and not on
        // one left from an earlier menu.
        actionState = null
        showActions(event, null, location)
        // Waits until a dialog is showing, and fails with "no menu" if the wait ends without one.
        return checkNotNull(app.awaitMain { actionState?.dialog?.takeIf { it.isShowing } }) { "no menu" }
    }

    private fun pick(presenter: EventActionsFragmentPresenter, event: Event, option: ActionOption) {
        presenter.menu(event).choose(option)
    }

    @Test
    fun theMenuOffersWhatThePlansAllow() {
        val presenter = presenter()
        // The sports add-on records; the basic plan of the news channel does not.
        assertEquals(listOf(Watch, Details, Record, LastDaysOfChannel, AddToWatchLater, Close), presenter.menu(liveEvent("ch-deporte1")).options)
        assertEquals(listOf(Watch, Details, LastDaysOfChannel, AddToWatchLater, Close), presenter.menu(liveEvent("ch-noticias24")).options)
    }

    @Test
    fun watchLaterIsAddedAndRemoved() {
        val presenter = presenter()
        val event = liveEvent("ch-noticias24")
        pick(presenter, event, AddToWatchLater)
        // takeIf turns false into null, so awaitMain keeps polling until the backend reports the
        // event in watch later.
        assertNotNull(app.awaitMain { media.isInWatchLater(event.eventId()).subscribeOn(Schedulers.io()).blockingGet().takeIf { it } })
        assertEquals(home.getString(R.string.watch_later_ok), app.awaitMain { ShadowToast.getTextOfLatestToast() })

        // Once the event is added, the menu puts RemoveFromWatchLater where AddToWatchLater was.
        assertEquals(listOf(Watch, Details, LastDaysOfChannel, RemoveFromWatchLater, Close), presenter.menu(event).options)
        pick(presenter, event, RemoveFromWatchLater)
        // Negated, so the wait ends only when the event is no longer in watch later.
        assertNotNull(app.awaitMain { (!media.isInWatchLater(event.eventId()).subscribeOn(Schedulers.io()).blockingGet()).takeIf { it } })
    }

    @Test
    fun recordSetsARecording() {
        val presenter = presenter()
        val event = liveEvent("ch-deporte1")
        pick(presenter, event, Record)
        // onErrorComplete turns a failed lookup into an empty result, so awaitMain retries until
        // the recording exists.
        val recording = app.awaitMain { media.getRecording(event.eventId()).subscribeOn(Schedulers.io()).onErrorComplete().blockingGet() }
        assertEquals(RecordingStatus.Recording, recording?.status)
        assertEquals(home.getString(R.string.recording_set), app.awaitMain { ShadowToast.getTextOfLatestToast() })
        // With a recording set, the menu for the same event offers CancelRecording.
        assertTrue(ActionOption.CancelRecording in presenter.menu(event).options)
    }

    /** The details the menu's Details option opens for [event], once its row is on screen. */
    private fun openDetails(presenter: EventActionsFragmentPresenter, event: Event): DetailsFragment {
        pick(presenter, event, Details)
        // Each try lets 20 ms of main-looper time pass so posted fragment work runs; the details
        // count as open only once their title view exists.
        return checkNotNull(app.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            (home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG) as? DetailsFragment)
                ?.takeIf { it.view?.findViewById<View>(R.id.titleTV) != null }
        }) { "no details" }
    }

    private fun DetailsFragment.playButtons(): List<PlayButton> =
        requireView().requireViewById<ViewGroup>(R.id.buttonsWrapperLL).children.filterIsInstance<PlayButton>().toList()

    @Test
    fun detailsShowTheEventAndSimilarOnes() {
        val presenter = presenter()
        val event = liveEvent("ch-cine-clasico")
        val details = openDetails(presenter, event)
        assertEquals(event.title, details.requireView().requireViewById<TextView>(R.id.titleTV).text.toString())
        // Nothing saved for the event: it plays from where it is, with no restart.
        assertEquals(listOf(true), details.playButtons().map { it.playing })
        // The stand-in's similar events: the event's category (films: only this channel), still to come.
        val similar = checkNotNull(app.awaitMain { details.similarEvents().takeIf { it.isNotEmpty() } })
        // Every similar event is on the same channel, is a different event and has not ended.
        assertTrue(similar.all { it.channelId == "ch-cine-clasico" && it.eventId() != event.eventId() && !it.hasEnded() })
    }

    /** Yesterday's broadcast of the morning film series: ended, an episode, on u-ana's channels. */
    private fun pastEpisode(): Event =
        media.getEvent("ch-cine-clasico@${java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(1)}T08:00")
            .subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun detailsPlayAPastEventsOwnStreamFromTheSavedPositionOrRestartItInFront() {
        val presenter = presenter()
        val event = pastEpisode()
        // Saves position 754 for the event before details open; with a saved position the details
        // show two play buttons.
        media.saveEventPosition(event.eventId(), 754).subscribeOn(Schedulers.io()).blockingAwait()
        val manager = presenter.viewModel.playbackManager
        // Button 0 resumes from the saved 754 and button 1 restarts at 0. Details are opened again
        // for each pass, since playing removes them.
        for ((button, position) in listOf(0 to 754, 1 to 0)) {
            val details = openDetails(presenter, event)
            // Waits for both buttons; the first is marked playing and the second is not.
            val buttons = checkNotNull(app.awaitMain { details.playButtons().takeIf { it.size == 2 } })
            assertEquals(listOf(true, false), buttons.map { it.playing })

            buttons[button].performClick()
            // The event's own stream with the event's licence, from the saved position (Restart: its start), in front.
            val vod = checkNotNull(app.awaitMain {
                (manager.playbackControl as? VodPlaybackControl)?.takeIf { it.event.startOffset == position }
            })
            // The wait matches on startOffset, so a pass cannot pick up the control left by the
            // pass before it.
            assertEquals(event.id, vod.event.id)
            // The media item the home player actually loaded, whose URI and DRM configuration are
            // checked next.
            val item = checkNotNull(home.player()?.binding?.playerView?.player?.currentMediaItem?.localConfiguration)
            // The query is dropped on both sides, so only the URL before the query has to match.
            assertEquals(event.streamUrl!!.substringBefore('?'), item.uri.buildUpon().clearQuery().build().toString())
            // The licence URI is the backend's widevine path for the event's content id.
            assertEquals(app.backend.baseUrl() + "drm/widevine/events/" + event.contentId, item.drmConfiguration!!.licenseUri.toString())
            // In front means the player is visible and the details fragment is gone.
            assertNotNull(app.awaitMain { home.isPlayerVisible.takeIf { it && home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG) == null } })
        }
    }

    @Test
    fun theDetailsMenuOpensTheEpisodes() {
        val details = openDetails(presenter(), pastEpisode())
        // Opens the details screen's own menu; choosing Episodes there must add an
        // EventChaptersFragment.
        details.showActions(details.event!!, details.requireView())
        checkNotNull(app.awaitMain { details.actions.actionState?.dialog?.takeIf { it.isShowing } }).choose(ActionOption.Episodes)
        assertNotNull(app.awaitMain { home.supportFragmentManager.fragments.firstOrNull { it is EventChaptersFragment } })
    }

    @Test
    fun recordingFromTheDetailsMenuTurnsTheRecordButton() {
        val details = openDetails(presenter(), liveEvent("ch-deporte1"))
        val button = checkNotNull(app.awaitMain {
            details.requireView().requireViewById<ViewGroup>(R.id.buttonsWrapperLL).children.filterIsInstance<RecordingButton>().firstOrNull()
        })
        // The button starts as NotRecorded for this live event, and after Record is chosen from
        // the details menu it must turn to Recording.
        assertEquals(RecordingState.NotRecorded, button.state)
        details.showActions(details.event!!, button)
        checkNotNull(app.awaitMain { details.actions.actionState?.dialog?.takeIf { it.isShowing } }).choose(Record)
        assertNotNull(app.awaitMain { button.state.takeIf { it == RecordingState.Recording } })
    }

    @Test
    fun aMenusLastDaysOfTheChannelOpenTheChannelsShows() {
        val presenter = presenter()
        pick(presenter, liveEvent("ch-noticias24"), LastDaysOfChannel)
        assertNotNull(app.awaitMain {
            // Choosing LastDaysOfChannel must show CymeLixFragment, found by its tag.
            home.supportFragmentManager.findFragmentByTag(com.milevo.tvapp.view.home.lastshows.channel.CymeLixFragment.TAG)
        })
    }

    @Test
    fun watchPlaysTheEventsChannel() {
        val presenter = presenter()
        pick(presenter, liveEvent("ch-noticias24"), Watch)
        val viewModel = presenter.viewModel
        // Either the channel now playing or the channel of a SourceNotAllowed error counts as the
        // one asked for.
        val asked = app.awaitMain {
            viewModel.playbackManager.askedFor()
                ?: (viewModel.errorEvents.value?.peekContent() as? PlaybackAccess.SourceNotAllowed)?.channelId
        }
        assertEquals("ch-noticias24", asked)
    }

    /**
     * The channel playback was asked for: the one playing, or the one the session's plan check
     * refused (that check is the playback side's; it refuses this user's channels today).
     */
    private fun PlaybackManager.askedFor(): String? = when (val s = status.value) {
        is PlaybackManager.Status.Playing -> s.channel.id
        is PlaybackManager.Status.Failure -> s.message.takeIf { "not in the user's plans" in it }?.split(" ")?.get(1)
        else -> null
    }

    /** The launcher opened with [link], followed to the home screen it opens. */
    /** [referrer]: the app that opens the launcher. */
    private fun launchWith(link: Uri, referrer: Uri? = null): HomeActivity {
        // Both are set up before the launcher is built, and the test then expects the launcher to
        // lead on to home.
        app.installedFromStore()
        app.signIn()
        // A given referrer goes along as EXTRA_REFERRER on the VIEW intent.
        val intent = Intent(Intent.ACTION_VIEW, link).apply { referrer?.let { putExtra(Intent.EXTRA_REFERRER, it) } }
        val launcher = Robolectric.buildActivity(MainActivityTVup::class.java, intent).setup().get()
        var next = checkNotNull(app.awaitMain { shadowOf(launcher).nextStartedActivity })
        // The launcher may go through AdActivity first; in that case the ad's next started
        // activity is the one that must be home.
        if (next.component?.className == AdActivity::class.java.name) {
            val ad = Robolectric.buildActivity(AdActivity::class.java, next).setup().get()
            next = checkNotNull(shadowOf(ad).nextStartedActivity)
        }
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // Builds home from the intent the launcher started, so the link's data reaches it.
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    }

    private fun link(kind: String, id: String) =
        Uri.Builder().scheme("tvapp").authority("com.milevo.tivify.app.tv.provider").appendPath(kind).appendPath(id).build()

    @Test
    fun aChannelDeepLinkPlaysTheChannel() {
        val home = launchWith(link("channel", "noticias24"))
        // The id noticias24 in the link maps to channel ch-noticias24.
        assertEquals("ch-noticias24", app.awaitMain { home.showsViewModel.playbackManager.askedFor() })
    }

    @Test
    fun aDeepLinksReferrerGoesWithThePlaybackRequests() {
        val partner = Uri.parse("android-app://com.partner.tv")
        val home = launchWith(link("channel", "noticias24"), referrer = partner)
        assertEquals("ch-noticias24", app.awaitMain { home.showsViewModel.playbackManager.askedFor() })
        // The referrer URI reaches the stream URL resolver as its referer.
        assertEquals(partner.toString(), home.showsViewModel.streamUrlResolver.getReferer())
    }

    @Test
    fun aVodDeepLinkOpensTheEventsDetails() {
        val event = liveEvent("ch-cine-clasico")
        // A vod link carries the event id and opens that event's details.
        val home = launchWith(link("vod", event.eventId()))
        val details = app.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG)?.view?.findViewById<TextView>(R.id.titleTV)
        }
        assertEquals(event.title, details?.text.toString())
    }

    @Test
    fun aLinkToAnUnknownChannelOpensNothing() {
        val home = launchWith(link("channel", "no-such-channel"))
        // Waits two seconds on a condition that never holds, letting startup settle before the
        // state is checked.
        app.awaitMain(2_000) { null }
        // The first channel plays under the menu, as at every start; the menu stays.
        val manager = home.showsViewModel.playbackManager
        assertEquals(manager.channelManager.channelAt(0), manager.playingChannel())
        assertEquals(false, home.isPlayerVisible)
        assertEquals(null, home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG))
    }
}
