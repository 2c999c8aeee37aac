/*
 * Drives the home screen of AppUnderTest under Robolectric. Each case opens the menu's
 * more-content page with moreContent, then reads the Leanback rows of that page or of a screen it
 * opens. It fires clicks straight at the fragment's listeners. Waiting goes through app.awaitMain,
 * which polls a block on the main thread until it yields a value, and checkNotNull around it turns
 * a block that never yields into a failure. The helpers detailsTitle and assertPlays read the home
 * field, so they work only after moreContent has run in the same case.
 */
package app.home.sections

import android.os.Looper
import android.widget.TextView
import app.brabemex.BrabeMexFragment
import androidx.leanback.widget.ListRow
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.view.home.lastshows.channel.CymeLixFragment
import cymelix.SectionFragment
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import details.DetailsFragment
import eventactions.ShowsViewModel
import menu.MenuEntryType
import morecontent.MoreContentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The rows screens from the program's start: the menu opens them, their rows come from the
 * stand-in backend, and a click on an item reaches its action.
 */
@RunWith(RobolectricTestRunner::class)
class RowsScreensTest {

    /**
     * One app per test instance, shut down by tearDown after each case.
     */
    private val app = AppUnderTest()
    private lateinit var home: HomeActivity

    @After
    fun tearDown() = app.close()

    /**
     * Waits for more than three menu rows before looking up the entry, so indexOf sees the loaded
     * menu. It then waits until the selected page is a HostFragment whose MoreContentFragment
     * already has rows, so callers always get a page with data.
     */
    private fun moreContent(): MoreContentFragment {
        home = app.startHome()
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 3 } })
        menu.setSelectedPosition(menu.entries().indexOf(MenuEntryType.MORE_CONTENT), false)
        return checkNotNull(app.awaitMain {
            ((menu.currentPage as? HostFragment)?.page as? MoreContentFragment)?.takeIf { it.rootAdapter.size() > 0 }
        })
    }

    /**
     * Reads each menu row's entry type in adapter order; the cast fails the test if a row is not a
     * MenuPageRow.
     */
    private fun HomeMenuFragment.entries() =
        (0 until rowsAdapter!!.size()).map { (rowsAdapter!!.get(it) as MenuPageRow).content.type }

    /**
     * Every root row must be a ListRow, otherwise the cast throws.
     */
    private fun MainRowsFragment.rows() = (0 until rootAdapter.size()).map { rootAdapter.get(it) as ListRow }

    private fun ListRow.items() = (0 until adapter.size()).map { adapter.get(it) }

    /**
     * Calls the fragment's click listener directly with null for the view holders and the row, so
     * the click path under test must work from the item alone.
     */
    private fun MainRowsFragment.click(item: Any) = onItemViewClickedListener.onItemClicked(null, item, null, null)

    @Test
    fun moreContentShowsTheSectionsWithShowsAndAShowOpensItsDetails() {
        val page = moreContent()
        // Today's shows of u-ana's channels by section category; a section without shows stays out.
        val rows = page.rows()
        assertEquals(listOf("Cine", "Deportes", "Informativos"), rows.map { it.headerItem.name })
        assertTrue(rows.all { row -> row.items().isNotEmpty() && row.items().all { it is Event } })
        // Only the third row is checked for a single category: each of its events has categoryName
        // Informativos.
        assertEquals(setOf("Informativos"), rows[2].items().map { (it as Event).categoryName }.toSet())

        val event = rows[2].items().first() as Event
        page.click(event)
        assertEquals(event.rowTitle(), detailsTitle())
    }

    @Test
    fun aCornerSliderAsksForItsCornerAndAnAddonSliderWithoutAddonOpensNothing() {
        val page = moreContent()
        val viewModel = page.eventActionsManager.viewModel
        // The corner name in the navigation is the "Rincon" that slider fills in, paired with the
        // slug passed here; peekContent reads the event without marking it handled.
        page.click(slider("corner", slug = "infantil"))
        assertEquals(ShowsViewModel.Navigation.OpenCorner("Rincon", "infantil"), viewModel.navigation.value?.peekContent())

        // A corner slider without slug and an addon slider without addonId must leave the last
        // navigation as it was. They must also open no details screen within the 1_000 wait, for
        // which awaitMain gives back null.
        page.click(slider("corner"))
        page.click(slider("addon"))
        assertEquals(ShowsViewModel.Navigation.OpenCorner("Rincon", "infantil"), viewModel.navigation.value?.peekContent())
        assertNull(app.awaitMain(1_000) { home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG) })
    }

    @Test
    fun aCornerSliderOpensItsCornersChannelsAndSectionsAndAShowOpensItsDetails() {
        val page = moreContent()
        page.click(slider("corner", slug = "deportes"))
        val corner = checkNotNull(app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag(CornerRowsFragment.TAG) as? CornerRowsFragment)?.takeIf { it.rootAdapter.size() > 0 }
        })
        // no promotion of the corner in u-ana's carrier: the corner's channels, then a section a channel
        val rows = corner.rows()
        assertEquals(listOf(home.getString(R.string.menu_channels), "Deporte 1"), rows.map { it.headerItem?.name })
        assertEquals(listOf("ch-deporte1"), rows[0].items().map { (it as ChannelCardWithEvent).channel.id })
        // the channel's card shows the programme it airs now
        val airing = (rows[0].items().single() as ChannelCardWithEvent).event
        val now = java.util.Date()
        // Start not after now and end after now means start ≤ now < end, so a programme ending
        // exactly now does not count as airing.
        assertTrue(airing.channelId == "ch-deporte1" && !airing.startDate!!.after(now) && airing.endDate!!.after(now))
        assertTrue(rows[1].items().all { (it as Event).categoryName == "Deportes" })

        val event = rows[1].items().first() as Event
        corner.click(event)
        assertEquals(event.rowTitle(), detailsTitle())
    }

    @Test
    fun aLongPressOnAnEventsCardOpensItsMenu() {
        val page = moreContent()
        val row = page.rows().first()
        val event = row.items().first() as Event
        // Builds and binds a real card view through the row's own presenter, so the long press
        // goes to a view that presenter set up.
        val cards = row.adapter.getPresenter(event)
        val card = cards.onCreateViewHolder(page.gridView)
        cards.onBindViewHolder(card, event)
        // The card is reported as selected, with this row, before the long press; the check then
        // waits for actionState to hold this event with its dialog showing.
        page.onItemViewSelectedListener.onItemSelected(card, event, null, row)
        card.view.performLongClick()
        assertNotNull(app.awaitMain { page.eventActionsManager.actionState?.takeIf { it.event == event && it.dialog?.isShowing == true } })
    }

    @Test
    fun aChannelSliderPlaysItsChannel() {
        val page = moreContent()
        page.click(slider("canal", target = "ch-cine-clasico"))
        assertPlays(page, "ch-cine-clasico")
    }

    @Test
    fun anAddonSliderOpensTheAddonsRowsAndItsChannelPromotionPlaysTheChannel() {
        val page = moreContent()
        page.click(slider("addon", addonId = "addon-futbol"))
        val addon = checkNotNull(app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag("addon") as? BrabeMexFragment)?.takeIf { it.rootAdapter.size() > 0 }
        })
        // The promotions carousel (by position), the addon's channels, then one row per section.
        val rows = addon.rows()
        // The carousel row has no header, so its name reads as null; the section rows follow the
        // channels row.
        assertEquals(listOf(null, home.getString(R.string.menu_channels), "En directo", "Noticias deportivas"), rows.map { it.headerItem?.name })
        assertEquals(listOf("pr-futbol-1", "pr-futbol-2"), rows[0].items().map { (it as Slider).id })
        // Index 1 is the second promotion, pr-futbol-2, whose click must play ch-deporte1.
        addon.click(rows[0].items()[1])
        assertPlays(addon, "ch-deporte1")
    }

    @Test
    fun theChannelCatalogShowsTheChannelsLastShowsAndAShowOpensItsDetails() {
        val page = moreContent()
        page.eventActionsManager.viewModel.dispatchActionEffect(ShowsViewModel.ActionEffect.ShowChannelCatalog("ch-noticias24"))
        // The catalog is a SectionFragment found under CymeLixFragment's tag; its rows live in a
        // child CymeLixFragment, taken only once it has rows.
        val shows = checkNotNull(app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag(CymeLixFragment.TAG) as? SectionFragment)?.childFragmentManager
                ?.fragments?.firstOrNull { it is CymeLixFragment && it.rootAdapter.size() > 0 } as? CymeLixFragment
        })
        val rows = shows.rows()
        assertTrue(rows.all { row -> row.items().isNotEmpty() && row.items().all { (it as Event).channelId == "ch-noticias24" } })
        val event = rows[0].items().first() as Event
        shows.click(event)
        assertEquals(event.rowTitle(), detailsTitle())
    }

    /** The title the details screen shows, once it is on screen. */
    private fun detailsTitle() = app.awaitMain {
        // Each poll advances the main looper by 20 ms so posted and delayed work runs. The block
        // returns null until the title view exists and has text, which keeps awaitMain polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        (home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG)?.view?.findViewById<TextView>(R.id.titleTV))
            ?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    private fun assertPlays(page: MainRowsFragment, channelId: String) {
        val playback = page.eventActionsManager.viewModel.playbackManager
        // Playing, or refused by the session's plan check (the playback side's), names the channel.
        val asked = app.awaitMain {
            // A failure counts only when its message holds the plans phrase; the channel id is
            // then taken as the second space-separated word of that message.
            when (val s = playback.status.value) {
                is PlaybackManager.Status.Playing -> s.channel.id
                is PlaybackManager.Status.Failure -> s.message.takeIf { "not in the user's plans" in it }?.split(" ")?.get(1)
                else -> null
            }?.takeIf { it == channelId } // the first channel plays under the menu from the start
        }
        assertEquals(channelId, asked)
    }

    /**
     * Every field but type, target, slug and addonId is fixed, so two sliders differ only by what
     * a case passes.
     */
    private fun slider(type: String, target: String? = null, slug: String? = null, addonId: String? = null) =
        Slider("s", 1, type, target, null, null, "Rincon", "", null, true, null, null, null, null, null, null, null, slug = slug, addonId = addonId)
}
