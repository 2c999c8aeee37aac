package app.chapters

import androidx.leanback.widget.ObjectAdapter
import app.actions.ActionOption
import app.actions.ChoiceDialog
import app.actions.Location
import com.milevo.android.data.model.Event
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.HomeActivity
import eventactions.EventActionsFragmentPresenter
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * The chapters screen from the program's start: an episode's action menu offers its episodes, the
 * screen shows the season's episodes from the stand-in backend, and an episode's card plays it.
 */
@RunWith(RobolectricTestRunner::class)
class EventChaptersTest {

    private val app = AppUnderTest()
    private val media get() = app.component.h()

    @After
    fun tearDown() = app.close()

    private lateinit var home: HomeActivity

    private fun presenter(): EventActionsFragmentPresenter {
        home = app.startHome()
        return app.showsPresenter(home)
    }

    private fun EventActionsFragmentPresenter.menu(event: Event, at: Location = location): ChoiceDialog {
        actionState = null
        showActions(event, null, at)
        return checkNotNull(app.awaitMain { actionState?.dialog?.takeIf { it.isShowing } }) { "no menu" }
    }

    /** Yesterday's broadcast of the morning film series (ended, so it plays from its start). */
    private fun episode(): Event =
        media.getEvent("ch-cine-clasico@${LocalDate.now(ZoneOffset.UTC).minusDays(1)}T08:00")
            .subscribeOn(Schedulers.io()).blockingGet()

    private fun ObjectAdapter.items() = (0 until size()).map { get(it) }

    @Test
    fun anEpisodesMenuOpensItsSeasonAndAnEpisodePlays() {
        val presenter = presenter()
        val episode = episode()
        presenter.menu(episode).choose(ActionOption.Episodes)
        val screen = checkNotNull(app.awaitMain {
            (home.supportFragmentManager.fragments.firstOrNull { it is EventChaptersFragment } as? EventChaptersFragment)
                ?.takeIf { it.adapter?.size() ?: 0 > 0 }
        }) { "no chapters screen" }

        // The season is the episode's month: one episode a day, in order, the chosen one among them.
        val episodes = screen.adapter.items().map { it as Event }
        val days = LocalDate.now(ZoneOffset.UTC).minusDays(1).lengthOfMonth()
        assertEquals((1..days).toList(), episodes.map { it.episodeNumber })
        assertTrue(episodes.all { it.parentId == "serie-matinal" && it.seasonNumber == episode.seasonNumber })
        assertTrue(episodes.any { it.id == episode.id })

        // The episode's card, as the grid makes it: its click plays the episode.
        val cards = screen.adapter.presenterSelector.getPresenter(episode)
        val card = cards.onCreateViewHolder(screen.gridView())
        cards.onBindViewHolder(card, episodes.first { it.id == episode.id })
        card.view.performClick()
        val playing = app.awaitMain { screen.showsGridViewHelper.viewModel.playbackManager.currentEvent()?.takeIf { it.id == episode.id } }
        assertEquals(episode.id, playing?.id)
    }

    private fun EventChaptersFragment.gridView() = requireView() as android.view.ViewGroup

    @Test
    fun onlyAnEpisodeOutsideTheChaptersOffersItsEpisodes() {
        val presenter = presenter()
        val episode = episode()
        assertTrue(ActionOption.Episodes in presenter.menu(episode).options)
        assertFalse(ActionOption.Episodes in presenter.menu(episode, Location.Chapters).options)
        val film = media.getEvent("ch-cine-clasico@${LocalDate.now(ZoneOffset.UTC).minusDays(1)}T12:00")
            .subscribeOn(Schedulers.io()).blockingGet()
        assertFalse(ActionOption.Episodes in presenter.menu(film).options)
    }

    @Test
    fun seasonsComeInOrderAndAShowOfNoSeriesHasNoChapters() {
        app.startHome()
        val seasons = media.getChapterList("serie-matinal").subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(seasons.isNotEmpty())
        // Each season is a month of broadcasts: the season's event opens it, its episodes follow day by day.
        seasons.forEach { season ->
            assertEquals(season.season().seasonNumber, season.episodes.first().seasonNumber)
            assertEquals((1..season.episodes.size).toList(), season.episodes.map { it.episodeNumber })
        }
        val film = "ch-cine-clasico@${LocalDate.now(ZoneOffset.UTC)}T12:00"
        val error = runCatching { media.getEventChapters(film, Event.Kind.EpgEvent).subscribeOn(Schedulers.io()).blockingGet() }
        assertTrue(error.isFailure)
    }
}
