/*
 * Robolectric UI tests of the home screen. Each test opens an AppUnderTest in use, starts the home
 * activity and polls with awaitMain until the views or data it needs exist. Small helpers read
 * menu entries, wait for a page of a given type to load, collect laid-out cards by title, and
 * long-press a card to open its actions dialog. Assertions cover leanback rows and cards, dialogs,
 * fragments found by tag, started activities and the channel playing. The rows and channels come
 * from data served for the signed-in test user.
 */
package com.milevo.tvapp.view.home

import app.epg.SliderListMerger
import app.epg.SliderSource
import app.home.sections.HostFragment
import app.home.sections.RowsPage
import app.tasks.MediaRepository
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import content.ContentFragment
import app.brabemex.BrabeMexFragment
import app.home.sections.CornerRowsFragment
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.LocalDate
import java.time.ZoneOffset
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.WelcomeSlider
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.EventActionsPresenter.Action
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import androidx.leanback.widget.ListRow
import android.widget.FrameLayout
import android.widget.TextView
import app.channels.ChannelListAdapter
import home.HomePage
import live.LivePage
import menu.MenuEntryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import androidx.core.view.descendants
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRowPresenter
import app.actions.ActionOption
import app.actions.ChoiceDialog
import guide.GuidePage
import java.time.Duration
import placeholder.PlaceholderFragment
import org.junit.runner.RunWith
import platform.DefaultPlatformProvider
import org.robolectric.RobolectricTestRunner
import android.net.ConnectivityManager
import android.widget.Button
import com.milevo.tvapp.view.disconnected.DisconnectedActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The home screen from the program's start: the menu, its pages loaded from the stand-in backend,
 * and what choosing an item leads to.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Maps each menu row, in adapter order, to its entry type. It throws if the adapter is null or
     * a row is not a MenuPageRow.
     */
    private fun HomeMenuFragment.entries() =
        (0 until rowsAdapter!!.size()).map { (rowsAdapter!!.get(it) as MenuPageRow).content.type }

    /**
     * The block yields the page only when the menu's current page is a HostFragment whose page is
     * a T with rows or a load error. Otherwise it yields null, so awaitMain keeps waiting. T is
     * reified so the as? check is made at runtime.
     */
    private inline fun <reified T : RowsPage> AppUnderTest.loadedPage(menu: HomeMenuFragment): T? = awaitMain {
        val host = menu.currentPage as? HostFragment
        (host?.page as? T)?.takeIf { it.loadedRows.isNotEmpty() || it.loadError != null }
    }

    /**
     * The row's items in adapter order.
     */
    private fun ListRow.items() = (0 until adapter.size()).map { adapter.get(it) }

    /** The cards [page]'s grid lays out once it shows at least [count], by their titles. */
    private fun AppUnderTest.shownCards(page: RowsSupportFragment, count: Int = 1): Map<String, ImageCardView> = checkNotNull(awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        page.verticalGridView?.descendants?.filterIsInstance<ImageCardView>()?.associateBy { it.titleText.toString() }?.takeIf { it.size >= count }
    })

    /** Moves the selection to the card of [item] in [page]'s row [row] and holds OK on it: the menu that opens. */
    private fun AppUnderTest.longPress(page: RowsPage, row: Int, item: Int): ChoiceDialog {
        // Selects the item without smooth scrolling, so its card gets laid out as the selected
        // one.
        page.setSelectedPosition(row, false, ListRowPresenter.SelectItemViewHolderTask(item))
        // The card is found by its title, so the row's item at that index must be an Event.
        val title = ((page.loadedRows[row] as ListRow).adapter.get(item) as Event).title
        checkNotNull(awaitMain { shownCards(page)[title]?.takeIf { it.isLongClickable } }).performLongClick()
        // Returns the actions dialog only once it is showing.
        return checkNotNull(awaitMain { page.eventActionsManager.actionState?.dialog?.takeIf { it.isShowing } })
    }

    @Test
    fun aLostNetworkOpensTheDisconnectedNoticeOverHomeAndItsOkClosesIt() = AppUnderTest().use { app ->
        val home = app.startHome()
        // Clearing the active network and then telling every registered callback it was lost
        // reproduces a disconnection.
        val connectivity = shadowOf(home.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }

        // The home activity must have started the disconnected notice.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(DisconnectedActivity::class.java.name, intent?.component?.className)
        // The notice is built from the very intent home started, then its OK button is pressed.
        val notice = Robolectric.buildActivity(DisconnectedActivity::class.java, intent).setup().get()
        notice.findViewById<Button>(R.id.okBtn)!!.performClick()
        assertTrue(notice.isFinishing)
    }

    @Test
    fun homeShowsTheMenuAndTheHomePageWithTheUsersSliders() = AppUnderTest().use { app ->
        val home = app.startHome()
        // Waits until the menu has rows; before then entries() would be empty.
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 0 } })
        assertEquals(listOf(MenuEntryType.HOME, MenuEntryType.LIVE, MenuEntryType.GUIDE), menu.entries().take(3))

        val page = checkNotNull(app.loadedPage<HomePage>(menu))
        // Keyed by row id; getValue throws if a row is missing.
        val rows = page.loadedRows.associate { it.id to (it as ListRow).items().map { item -> item as Slider } }
        // u-ana's carrier has one promo slider; main and hero sliders and other carriers' stay out.
        assertEquals(listOf("Rincon infantil"), rows.getValue(HomePage.SLIDERS_ROW_ID).map { it.title })
        // the welcome sliders of the platform in order, the nsfw one too as u-ana is signed in
        assertEquals(listOf("ws-2", "ws-1", "ws-4"), rows.getValue(HomePage.WELCOME_ROW_ID).map { it.welcomeSlider!!.id })
    }

    @Test
    fun theMoviesPageShowsTheMoviesSlidersThenTheLastMoviesOfTheUsersChannels() = AppUnderTest().use { app ->
        val home = app.startHome()
        val page = menuPage(app, home, MenuEntryType.MOVIES)

        // Row 0 holds sliders; the rows after it hold events.
        val rows = page.loadedRows.map { (it as ListRow).items() }
        // of u-ana's carrier's sliders only the one of a movie; the channel and corner ones stay out
        assertEquals(listOf("Gran estreno"), rows.first().map { (it as Slider).title })
        // Needed because all() on an empty list is true, so without it the check below would pass
        // with no event rows.
        assertTrue(rows.size > 1)
        assertTrue(rows.drop(1).flatten().all { (it as Event).categoryName == "Cine" && it.channelId == "ch-cine-clasico" })
    }

    /** The home menu's page of [type], chosen in the menu, once loaded. */
    private fun menuPage(app: AppUnderTest, home: HomeActivity, type: MenuEntryType): ContentFragment {
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.entries().contains(type) } })
        menu.setSelectedPosition(menu.entries().indexOf(type), false)
        return checkNotNull(app.loadedPage<ContentFragment>(menu))
    }

    /** The page of [type]'s rows once loaded: the category corner's sliders, then its last shows; a show opens. */
    private fun categoryPage(type: MenuEntryType, category: String) = AppUnderTest().use { app ->
        val home = app.startHome()
        val page = menuPage(app, home, type)

        assertEquals(null, page.loadError)
        val rows = page.loadedRows.map { (it as ListRow).items() }
        // the channel slider of noticias24, which shows the category today; the movie's stays out
        assertEquals(listOf("Noticias 24"), rows.first().map { (it as Slider).title })
        val shows = rows.drop(1).flatten().map { it as Event }
        // isNotEmpty guards against all() passing on an empty list.
        assertTrue(shows.isNotEmpty() && shows.all { it.categoryName == category && it.channelId == "ch-noticias24" })

        // Choosing a show only posts a navigation event. The assert reads that event from the
        // coordinator without consuming it.
        page.choose(shows.first())
        assertEquals(Action.OpenEvent(shows.first()), home.homeActivityCoordinator.navigation.value?.peekContent())
    }

    @Test
    fun theSeriesPageShowsTheSeriesCornerThenTheLastEpisodesAndAnEpisodeOpens() = categoryPage(MenuEntryType.SERIES, "Series")

    @Test
    fun theTvShowsPageShowsTheProgrammesCornerThenTheLastProgrammesAndOneOpens() = categoryPage(MenuEntryType.TV_SHOWS, "Programas")

    @Test
    fun theRecordingsPageShowsWatchLaterAddonsPendingAndRecordedGroups() = AppUnderTest().use { app ->
        val home = app.startHome()
        val media = app.component.h() as MediaRepository
        // Event ids have the form channel@dateThh:mm, built from today's UTC date. For example,
        // the pending one is the channel at 12:00 on the next UTC day.
        val today = LocalDate.now(ZoneOffset.UTC)
        val later = "ch-noticias24@${today.minusDays(1)}T14:00"
        val pending = "ch-deporte1@${today.plusDays(1)}T12:00"
        val recorded = "ch-cine-clasico@${today.minusDays(1)}T00:00"
        // Each call runs on the io scheduler and blocks until done, so all four items exist before
        // the page loads.
        media.addToWatchLater(later).subscribeOn(Schedulers.io()).blockingAwait()
        media.record(pending).subscribeOn(Schedulers.io()).blockingGet()
        media.record(recorded).subscribeOn(Schedulers.io()).blockingGet()
        // a recording on a channel outside u-ana's plans stays out of the page
        media.record("ch-infantil@${today.minusDays(1)}T00:00").subscribeOn(Schedulers.io()).blockingGet()

        // The page is opened only after the items exist, so its rows include them.
        val page = menuPage(app, home, MenuEntryType.RECORDINGS)

        assertEquals(null, page.loadError)
        // Each row becomes its header name and its event ids.
        val rows = page.loadedRows.map { row -> Pair(row.headerItem.name, (row as ListRow).items().map { (it as Event).id }) }
        // watch later first, u-ana's addon (addons are on for her) right after it, then pending, then by genre
        assertEquals(Pair(app.application.getString(R.string.category_watch_later), listOf(later)), rows[0])
        assertEquals(app.application.getString(R.string.category_addons), rows[1].first)
        // The addon row's ids are not fixed by the test, only that its events are on this channel.
        assertEquals(listOf("ch-deporte1"), (page.loadedRows[1] as ListRow).items().map { (it as Event).channelId })
        assertEquals(Pair(app.application.getString(R.string.category_pending_recording), listOf(pending)), rows[2])
        assertEquals(Pair("Cine", listOf(recorded)), rows[3])
        // Exactly four rows: the recording on the channel outside the user's plans adds none.
        assertEquals(4, rows.size)

        // the grid shows the recordings' cards; holding OK on the pending one offers to cancel it
        assertTrue(app.shownCards(page).isNotEmpty())
        // Row 2 is the pending recordings row, so item 0 there is the pending recording.
        assertTrue(ActionOption.CancelRecording in app.longPress(page, 2, 0).options)
    }

    @Test
    fun theLivePageShowsTheDialListOfTheUsersChannelsAndAChosenChannelPlays() = AppUnderTest().use { app ->
        val home = app.startHome()
        // Waits for more than one entry so the LIVE entry exists before it is selected.
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 1 } })
        menu.setSelectedPosition(menu.entries().indexOf(MenuEntryType.LIVE), false)

        val page = checkNotNull(app.loadedPage<LivePage>(menu))
        // The live page has exactly one row, backed by the channel list adapter.
        val list = (page.loadedRows.single() as ListRow).adapter as ChannelListAdapter
        // the channels the player zaps through, in u-ana's order: infantil is outside her plans
        assertEquals(listOf("ch-noticias24", "ch-cine-clasico", "ch-deporte1"), list.items.map { it.channel.id })
        // Asking for the index one past the last item returns the first item again, so the list
        // wraps around.
        assertSame(list.items[0], list.get(list.itemCount()))

        // an entry shows the channel's dial and title; choosing one plays it full screen
        val entry = list.get(1)!!
        val presenter = list.getPresenter(entry)
        // The presenter binds into a view holder made by the test, so the entry's views can be
        // checked without the grid laying them out.
        val holder = presenter.onCreateViewHolder(FrameLayout(home))
        presenter.onBindViewHolder(holder, entry)
        assertEquals("2", holder.view.findViewById<TextView>(R.id.dialTV)!!.text.toString())
        assertEquals("Cine Clasico", holder.view.findViewById<TextView>(R.id.channelNameTV)!!.text.toString())
        // Passing the same view holder and the live row replays a click on that entry.
        page.onItemViewClickedListener.onItemClicked(holder, entry, null, page.loadedRows.single())
        val playbackManager = app.component.playbackManagerProvider.get()
        assertNotNull(app.awaitMain { playbackManager.playingChannel()?.takeIf { it.id == "ch-cine-clasico" } })
        assertTrue(home.isPlayerVisible)
    }

    @Test
    fun welcomeSlidersBecomeSlidersAndTheOthersGoInPositionOrder() = AppUnderTest().use { app ->
        val second = slider("s2", 2, "corner")
        val first = slider("s1", 1, "corner")
        val welcome = WelcomeSlider().apply {
            id = "w1"; order = 1; eventId = "e1"; link = "https://example.org/w1"; type = "event"
            platforms = listOf("ANDROIDTV"); imageFFN = "ffn"; imageTV = "tv"; lang = "es"
        }

        // No channels are passed to the merger. The input pair is the regular sliders and the
        // welcome sliders.
        val result = SliderListMerger(SliderSource(app.component.h(), DefaultPlatformProvider()), emptyList<Channel>())
            .apply(Pair(listOf(second, first), listOf(welcome))) as SliderSource.Result

        // The regular sliders come out sorted by position: s1, then s2.
        assertEquals(listOf(first, second), result.sliders)
        val made = result.welcomeSliders.single()
        // The welcome slider is turned into a slider of type "welcome" that keeps the original
        // WelcomeSlider instance.
        assertEquals("welcome", made.type)
        assertSame(welcome, made.welcomeSlider)
        // A welcome slider opens its link.
        assertEquals(Action.OpenUrl("https://example.org/w1"), EventActionsPresenter.targetOf(made))
    }

    @Test
    fun aSliderOpensWhatItsTypeNames() {
        // The slider type picks the action: "canal" opens the target channel and "addon" opens the
        // target add-on.
        assertEquals(Action.OpenChannel("ch-1"), EventActionsPresenter.targetOf(slider("s", 1, "canal", target = "ch-1")))
        assertEquals(Action.OpenAddon("ad-1"), EventActionsPresenter.targetOf(slider("s", 1, "addon", target = "ad-1")))
        // A corner opens the section named by its slug plus the slider's id, and the target is
        // left unused: slug "kids" and id "s" give OpenSection("kids", "s").
        assertEquals(Action.OpenSection("kids", "s"), EventActionsPresenter.targetOf(slider("s", 1, "corner", target = "x", slug = "kids")))
    }

    /**
     * Only id, position, type, target and slug vary. The id also fills a later argument, and the
     * other arguments are fixed.
     */
    private fun slider(id: String, position: Int, type: String, target: String? = null, slug: String? = null) =
        Slider(id, position, type, target, null, null, id, "", null, true, null, null, null, null, null, null, null, slug = slug)

    /** The home page of [home] once its rows are loaded. */
    private fun AppUnderTest.homePage(home: HomeActivity): HomePage =
        checkNotNull(loadedPage<HomePage>(checkNotNull(awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 0 } })))

    /**
     * Throws NoSuchElementException if no row has this id.
     */
    private fun HomePage.row(id: Long) = (loadedRows.first { it.id == id } as ListRow).items().map { it as Slider }

    @Test
    fun aFilmOnMoviesOpensItsDetails() = AppUnderTest().use { app ->
        val home = app.startHome()
        val page = menuPage(app, home, MenuEntryType.MOVIES)
        // Row 1 is the first events row after the sliders row.
        val film = (page.loadedRows[1] as ListRow).items().first() as Event
        // the grid shows the film's card; OK on it opens the film's details
        checkNotNull(app.shownCards(page)[film.title]).performClick()
        // The block idles the looper before each look, and yields the title only once the details
        // fragment's title view has text.
        val title = app.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            home.supportFragmentManager.findFragmentByTag(details.DetailsFragment.TAG)?.view?.findViewById<TextView>(R.id.titleTV)
                ?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals(film.rowTitle(), title)
    }

    @Test
    fun theAppsPageShowsTheStandInsAppsAndAChosenOneStarts() = AppUnderTest().use { app ->
        val home = app.startHome()
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.entries().contains(MenuEntryType.APPS) } })
        menu.setSelectedPosition(menu.entries().indexOf(MenuEntryType.APPS), false)
        // The apps entry shows a PlaceholderFragment, so it is awaited directly instead of through
        // loadedPage.
        val page = checkNotNull(app.awaitMain { menu.currentPage as? PlaceholderFragment })

        // the featured apps, then a row per category
        val cards = app.shownCards(page, 3)
        assertEquals(listOf(home.getString(R.string.apps_featured), "Video", "Musica"), page.loadedRows.map { it.headerItem.name })
        assertEquals(setOf("Video Tube", "Films Plus", "Radio Live"), cards.keys)
        // Registers a launchable TV activity for the film app's package so the card's launch
        // intent resolves to it.
        val films = android.content.ComponentName("org.example.films", "org.example.films.Main")
        shadowOf(app.application.packageManager).apply {
            addActivityIfNotPresent(films)
            addIntentFilterForActivity(films, android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply {
                addCategory(android.content.Intent.CATEGORY_LEANBACK_LAUNCHER)
            })
        }
        cards.getValue("Films Plus").performClick()
        // The chosen card started exactly that component.
        assertEquals(films, shadowOf(app.application).nextStartedActivity?.component)
    }

    @Test
    fun holdingOkOnAGuideProgrammeOpensItsMenuWhoseDetailsOpenOverHome() = AppUnderTest().use { app ->
        val home = app.startHome()
        // The live playback control is captured before anything else opens, so it can be compared
        // after details open.
        val live = checkNotNull(app.awaitMain { home.player()?.playbackManager?.playbackControl })
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.entries().contains(MenuEntryType.GUIDE) } })
        menu.setSelectedPosition(menu.entries().indexOf(MenuEntryType.GUIDE), false)
        val page = checkNotNull(app.loadedPage<GuidePage>(menu))
        val programme = (page.loadedRows.first() as ListRow).items().first() as Event

        val actions = app.longPress(page, 0, 0)

        // The actions state holds the long-pressed programme.
        assertEquals(programme, page.eventActionsManager.actionState?.event)
        assertTrue(ActionOption.Watch in actions.options)
        // Details opens in the dock over home: the menu stays and the live channel plays on under it
        actions.choose(ActionOption.Details)
        val details = checkNotNull(app.awaitMain { home.supportFragmentManager.findFragmentByTag(details.DetailsFragment.TAG)?.takeIf { it.isResumed } })
        // Details sit in the main dock container.
        assertEquals(R.id.main_fragment_dock, details.id)
        // The same menu instance remains, and the playback control was not replaced.
        assertSame(menu, home.homeMenu())
        assertSame(live, home.player()?.playbackManager?.playbackControl)
        // back closes the details, and the menu opens another page with its cards
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.shownCards(menuPage(app, home, MenuEntryType.MOVIES)).isNotEmpty())
    }

    @Test
    fun theCornerSliderOnHomeOpensItsCorner() = AppUnderTest().use { app ->
        val home = app.startHome()
        val page = app.homePage(home)
        // single() also checks that the home sliders row holds exactly one slider.
        page.choose(page.row(HomePage.SLIDERS_ROW_ID).single())
        val corner = app.awaitMain { home.supportFragmentManager.findFragmentByTag(CornerRowsFragment.TAG) }
        assertEquals("infantil", (corner as CornerRowsFragment).slug)
    }

    @Test
    fun aWelcomeChannelSliderPlaysItsChannelFullScreen() = AppUnderTest().use { app ->
        val home = app.startHome()
        val page = app.homePage(home)
        // This welcome slider points at a channel, and choosing it plays that channel full screen.
        page.choose(page.row(HomePage.WELCOME_ROW_ID).first { it.welcomeSlider!!.id == "ws-2" })
        val playbackManager = app.component.playbackManagerProvider.get()
        assertNotNull(app.awaitMain { playbackManager.playingChannel()?.takeIf { it.id == "ch-cine-clasico" } })
        assertTrue(home.isPlayerVisible)
    }

    @Test
    fun anAddonTheUserHoldsOpensItsScreen() = AppUnderTest().use { app ->
        val home = app.startHome()
        // Selecting an add-on the user holds adds the add-on screen under the tag "addon".
        home.homeEvents(yc.AnalyticsEvents.AddonSelected("addon-futbol"))
        assertNotNull(app.awaitMain { home.supportFragmentManager.findFragmentByTag("addon") as? BrabeMexFragment })
    }

    @Test
    fun anAddonNotHeldOffersToSubscribeAndAsksTheStoreForItsPlan() = AppUnderTest().use { app ->
        val home = app.startHome()
        // u-ana's plans leave out the premium plan of the series add-on
        home.homeEvents(yc.AnalyticsEvents.AddonSelected("addon-series"))
        // For an add-on the user does not hold, a confirmation dialog offers the subscription. Its
        // positive button goes on to the purchase.
        val offer = checkNotNull(app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag(ConfirmationFragment.TAG) as? ConfirmationFragment)?.takeIf { it.dialog?.isShowing == true }
        })
        (offer.dialog as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val purchase = checkNotNull(app.awaitMain {
            // Drains the started activities until one is the purchase activity; any started before
            // it are consumed and skipped.
            generateSequence { org.robolectric.Shadows.shadowOf(app.application).nextStartedActivity }
                .firstOrNull { it.component?.className == com.milevo.app.iap.IapPurchaseActivity::class.java.name }
        })
        assertEquals("premium.monthly", purchase.getStringExtra(com.milevo.app.iap.IapPurchaseActivity.EXTRA_PRODUCT_ID))
        // The purchase activity is run with the intent home started and is expected to finish by
        // itself.
        val store = org.robolectric.Robolectric.buildActivity(com.milevo.app.iap.IapPurchaseActivity::class.java, purchase).setup().get()
        app.awaitMain { store.isFinishing.takeIf { it } }
        // After the purchase activity finishes, home shows the purchase-not-completed toast and
        // opens no add-on screen.
        assertEquals(home.getString(R.string.purchase_not_completed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, home.supportFragmentManager.findFragmentByTag("addon"))
    }

    @Test
    fun exitAsksFirstCancelStaysAndAcceptLeaves() = AppUnderTest().use { app ->
        val home = app.startHome()
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.takeIf { it.entries().contains(MenuEntryType.EXIT) } })
        // Selects EXIT, clicks its header once laid out and returns the confirmation dialog once
        // it is showing. The two calls below each open a new dialog.
        fun confirmation(): android.app.AlertDialog {
            val exit = menu.entries().indexOf(MenuEntryType.EXIT)
            menu.setSelectedPosition(exit, false)
            val header = checkNotNull(app.awaitMain { menu.headersSupportFragment.verticalGridView?.findViewHolderForAdapterPosition(exit) })
            (header as androidx.leanback.widget.ItemBridgeAdapter.ViewHolder).viewHolder.view.performClick()
            val dialog = checkNotNull(app.awaitMain {
                (home.supportFragmentManager.findFragmentByTag(ConfirmationFragment.TAG) as? ConfirmationFragment)?.dialog?.takeIf { it.isShowing }
            })
            return dialog as android.app.AlertDialog
        }
        confirmation().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        // The block always yields null, so whether home is finishing is checked only after
        // awaitMain ends without a value.
        app.awaitMain(500) { null }
        assertEquals(false, home.isFinishing)
        // The dialog opens again after a cancel, and accepting finishes home.
        confirmation().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(home.isFinishing)
    }
}
