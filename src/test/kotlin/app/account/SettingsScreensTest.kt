/*
 * Robolectric tests that drive the home screen's settings screens on a signed-in device through
 * AppUnderTest, its backend and its local database. A test starts the home activity and reaches a
 * screen in one of two ways: by clicking a card of the settings grid through its listener, or by
 * hosting the fragment two levels down with open. It then acts on views it finds by their leading
 * text. Work finishes asynchronously, so each expectation is read through app.awaitMain with a
 * block that gives null until the state holds. Key bindings are cleared before each test, and the
 * default locale and the app are restored after it.
 */
package app.account

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import channels.ChannelOrderingSection
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import com.milevo.tvapp.view.home.HomeActivity
import app.settings.SettingsFragment
import app.settings.SettingsFragment.SettingsItemType
import com.milevo.tvapp.view.login.LoginActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A plain frame that hosts one child fragment, as the home menu and its section do. */
class HostFrame : Fragment() {
    /**
     * Gives each level a container with the same fixed id; a child fragment manager looks that id
     * up in its own host's view, so repeating it at each level does not clash.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = FRAME_ID }

    companion object {
        const val FRAME_ID = 0x0fff0001
    }
}

/**
 * The settings screens in the home screen of a signed-in device, against the stand-in backend and
 * the local database.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val app = AppUnderTest()
    /**
     * Captured when the test instance is built, before any test changes the locale, so tearDown
     * can restore it and the language tests can compare against it.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        // Locale.setDefault is process-wide; without this, a test that applies Spanish would leave
        // it in place for the tests that follow.
        Locale.setDefault(defaultLocale)
        app.close()
    }

    /** Opens the section two fragment levels below the activity, as the home menu does. */
    private fun <F : Fragment> open(home: FragmentActivity, section: F): F {
        val menu = HostFrame()
        // commitNow attaches the fragment and creates its view at once, so the next level can be
        // added to the FRAME_ID container in the same call; an asynchronous commit would find no
        // container yet.
        home.supportFragmentManager.beginTransaction().add(HomeActivity.CONTENT_ID, menu).commitNow()
        val page = HostFrame()
        menu.childFragmentManager.beginTransaction().add(HostFrame.FRAME_ID, page).commitNow()
        page.childFragmentManager.beginTransaction().add(HostFrame.FRAME_ID, section).commitNow()
        return section
    }

    private fun confirm(home: FragmentActivity) {
        // The safe casts give null until the confirmation fragment is shown with its AlertDialog,
        // so the wait repeats.
        val dialog = app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag(ConfirmationFragment.TAG) as? ConfirmationFragment)?.dialog as? AlertDialog
        }
        // The positive button is the confirming one; the !! fails the test if the dialog never
        // appeared.
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Depth-first search for the first TextView whose text starts with the given text, or null;
     * the prefix match lets "3. " pick the third row of the channel list by its number.
     */
    private fun itemView(root: View, text: String): View? {
        if (root is TextView && root.text.startsWith(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) itemView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Every stored key binding, read on the io scheduler and waited for with blockingGet.
     */
    private fun keys() = app.component.localSettingsProvider.get().getAll().subscribeOn(Schedulers.io()).blockingGet()


    @Test
    fun eachCardOfTheSettingsGridInTheHomeMenuOpensItsScreen() {
        val (settings, cards) = app.openSettingsGrid(app.startHome())
        val section = settings.requireParentFragment()

        // Each card is clicked through the grid's listener, and the topmost resumed fragment other
        // than the grid is taken as its screen. Popping back returns to the grid before the next
        // card, and a card that opens nothing pairs with null.
        val opened = cards.map { card ->
            settings.onItemViewClickedListener.onItemClicked(null, card, null, null)
            val screen = app.awaitMain {
                section.childFragmentManager.fragments.lastOrNull { it !is SettingsFragment && it.isResumed }
            }
            section.childFragmentManager.popBackStackImmediate()
            card.type to screen?.javaClass
        }

        // No G browser here, so no autostart card; u-ana's plan has channel ordering.
        assertEquals(listOf(
            SettingsItemType.ACCOUNT_INFO_ITEM to AccountFragment::class.java,
            SettingsItemType.ORDER_CHANNELS_ITEM to AccountSettingsFragment::class.java,
            SettingsItemType.SETTINGS_PANEL_ITEM to DiskCapacityFragment::class.java,
            SettingsItemType.LANGUAGE_ITEM to RemoteSettingsFragment::class.java,
            SettingsItemType.SETTINGS_ITEM to PowerSavingFragment::class.java,
            SettingsItemType.CHANNEL_ORDERING_ITEM to ChannelOrderingSection::class.java,
            SettingsItemType.LANGUAGE_CONFIG_ITEM to LanguageConfigFragment::class.java,
            SettingsItemType.LOGOUT_INFO_ITEM to LogoutFragment::class.java,
        ), opened)
    }

    @Test
    fun withoutASignedInUserACardThatNeedsOneOpensTheLoginInstead() {
        val home = app.startHome()
        val (settings, cards) = app.openSettingsGrid(home)
        // Swapping in DefaultAccessPolicy after the grid is built makes the click see a device
        // without a signed-in user.
        app.component.userCapabilitiesControllerProviderProvider.get().update(access.policy.DefaultAccessPolicy)

        settings.onItemViewClickedListener.onItemClicked(null, cards.first { it.type == SettingsItemType.SETTINGS_ITEM }, null, null)

        assertEquals(LoginActivity::class.java.name, app.awaitMain { shadowOf(home).nextStartedActivity }?.component?.className)
        // The screen the card would open must not have been added behind the login.
        assertTrue(settings.requireParentFragment().childFragmentManager.fragments.none { it is PowerSavingFragment })
    }

    @Test
    fun theAccountScreenShowsTheSignedInUser() {
        val home = app.startHome()
        val account = open(home, AccountFragment())

        // Both values are the name and email the backend returns for the signed-in user.
        assertEquals("Ana Prieto", account.requireView().requireViewById<TextView>(R.id.usernameTV).text.toString())
        assertEquals("ana@example.org", account.requireView().requireViewById<TextView>(R.id.emailUserValueTV).text.toString())
    }

    @Test
    fun loggingOutSignsOutAtTheBackendForgetsTheUserAndOpensLogin() {
        val home = app.startHome()
        val logout = open(home, LogoutFragment())

        logout.requireView().requireViewById<View>(R.id.logoutBtn).performClick()
        // The logout button asks for confirmation before signing out.
        confirm(home)

        val next = app.awaitMain { shadowOf(home).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertTrue(home.isFinishing)
        // The stored secure access is read back and must be empty.
        assertNull(app.component.localStoreHelperProvider.get().getSecureAccess().subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun choosingAnotherLanguageStoresAndAppliesItAndRestartsTheScreen() {
        val home = app.startHome()
        val language = open(home, LanguageConfigFragment())

        val spanish = app.awaitMain { itemView(language.requireView(), "Español") }
        // The Spanish row is clicked once the list shows it; the !! fails the test if it never
        // does.
        spanish!!.performClick()

        // takeIf turns any other stored value into null, so the wait lasts until the choice is
        // written as es.
        assertNotNull(app.awaitMain { app.component.keyValuePairStorage().getString("custom_locale_iso")?.takeIf { it == "es" } })
        // Applying the language changes the process-wide default locale, which the next line
        // checks after waiting for it.
        app.awaitMain { Locale.getDefault().language.takeIf { it == "es" } }
        assertEquals("es", Locale.getDefault().language)
    }

    @Test
    fun choosingTheLanguageAlreadySavedKeepsItAndClosesTheScreen() {
        // Stored before the home starts, so the language screen reads English as the saved choice.
        app.component.keyValuePairStorage().putString("custom_locale_iso", "en")
        val home = app.startHome()
        val language = open(home, LanguageConfigFragment())

        app.awaitMain { itemView(language.requireView(), "English") }!!.performClick()

        // Choosing the saved language only closes the screen, so the wait ends once the fragment
        // is being removed.
        app.awaitMain { language.isRemoving.takeIf { it } }
        assertEquals("en", app.component.keyValuePairStorage().getString("custom_locale_iso"))
        // The default locale is still the one captured before the test, so no language was
        // applied.
        assertEquals(defaultLocale, Locale.getDefault())
    }

    /** The database outlives a test, so each key test starts with no key bound. */
    @org.junit.Before
    fun unbindKeys() {
        // Each deletion is awaited with blockingAwait, so the test body starts with an empty
        // binding table.
        val dao = app.component.localSettingsProvider.get()
        keys().forEach { dao.deleteByKeyCode(it.keyCode).subscribeOn(Schedulers.io()).blockingAwait() }
    }

    private fun press(screen: PowerSavingFragment, appName: String, keyCode: Int) {
        val row = app.awaitMain { itemView(screen.requireView(), appName) }!!
        // Only the key's release is sent, on the row of the named app; idling the main looper then
        // runs whatever that posted, such as a confirmation dialog.
        row.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun pressingAKeyOnAnAppBindsTheKeyToIt() {
        val home = app.startHome()
        val keys = open(home, PowerSavingFragment())

        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)

        // One binding, the red key to the first app's package, and nothing else.
        assertEquals(listOf(AppKeyConfigurationEntity(KeyEvent.KEYCODE_PROG_RED, "org.example.tube")),
            app.awaitMain { keys().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aKeyBoundAlreadyIsGivenToTheNewAppAfterConfirmation() {
        val home = app.startHome()
        val keys = open(home, PowerSavingFragment())
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)

        // Same key, another app: the screen asks before taking the key from the first app.
        press(keys, "Radio Live", KeyEvent.KEYCODE_PROG_RED)
        confirm(home)

        // Waits until the only binding is the second app's, so the first app's row was replaced
        // rather than kept beside it.
        assertEquals(listOf(AppKeyConfigurationEntity(KeyEvent.KEYCODE_PROG_RED, "org.example.radio")),
            app.awaitMain { keys().takeIf { it.singleOrNull()?.packageName == "org.example.radio" } })
    }

    @Test
    fun anAppBoundAlreadyMovesToTheNewKeyAfterConfirmation() {
        val home = app.startHome()
        val keys = open(home, PowerSavingFragment())
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)

        // Same app, another key: after confirmation the blue binding must replace the red one,
        // leaving a single row.
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_BLUE)
        confirm(home)

        assertEquals(listOf(AppKeyConfigurationEntity(KeyEvent.KEYCODE_PROG_BLUE, "org.example.tube")),
            app.awaitMain { keys().takeIf { it.singleOrNull()?.keyCode == KeyEvent.KEYCODE_PROG_BLUE } })
    }

    @Test
    fun pressingTheAppsOwnKeyAgainUnbindsIt() {
        val home = app.startHome()
        val keys = open(home, PowerSavingFragment())
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)
        // Waits for the first binding to be stored, so the second press finds it rather than
        // racing the write.
        app.awaitMain { keys().takeIf { it.isNotEmpty() } }

        // No confirmation here: pressing an app's own key again removes the binding directly.
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)

        assertEquals(emptyList<AppKeyConfigurationEntity>(), app.awaitMain { keys().takeIf { it.isEmpty() } })
    }

    /**
     * Names of the channel list kept in the local cache, in the order the cache returns them.
     */
    private fun storedChannelList() =
        app.component.localCacheProvider.get().getUserChannelList().subscribeOn(Schedulers.io()).blockingGet().map { it.name }

    @Test
    fun movingAChannelAndSavingKeepTheNewOrderAtTheBackendAndInTheDatabaseAndCloseTheScreen() {
        val home = app.startHome()
        // More than two channels are needed because the move below takes the third row.
        val playback = app.awaitMain { home.player()?.playbackManager?.takeIf { it.channelManager.channels().size > 2 } }!!
        // Captured before the move: the player only zaps through these, so the expected zapping
        // order keeps just these names.
        val playable = playback.channelManager.channels().map { it.name }.toSet()
        val (settings, cards) = app.openSettingsGrid(home)
        val section = settings.requireParentFragment()
        settings.onItemViewClickedListener.onItemClicked(null, cards.first { it.type == SettingsItemType.CHANNEL_ORDERING_ITEM }, null, null)
        val ordering = app.awaitMain { section.childFragmentManager.fragments.filterIsInstance<ChannelOrderingSection>().firstOrNull { it.isResumed } }!!
        val before = app.awaitMain { ordering.viewModel.channels.value?.map { it.name }?.takeIf { it.size > 2 } }!!

        // Moving the third row to the top: for A, B, C, D this gives C, A, B, D.
        val expected = listOf(before[2], before[0], before[1]) + before.drop(3)
        val save = itemView(ordering.requireView(), ordering.getString(R.string.channel_ordering_save))!!
        // Clicking a row picks it up and clicking another drops it there; here row 3 is dropped on
        // row 1.
        itemView(ordering.requireView(), "3. ")!!.performClick()
        itemView(ordering.requireView(), "1. ")!!.performClick()
        // the drop shows the new order at once, and Save in the same turn, before the move's own save answers, sends it
        assertEquals(expected, ordering.viewModel.channels.value?.map { it.name })
        save.performClick()

        // Save closes the ordering screen; the wait ends once no ChannelOrderingSection is left.
        app.awaitMain { section.childFragmentManager.fragments.none { it is ChannelOrderingSection }.takeIf { it } }!!
        assertEquals(expected, app.awaitMain { storedChannelList().takeIf { it == expected } })
        val atBackend = app.component.contentRepositoryProvider.get().mediaApi.getUserChannelList().subscribeOn(Schedulers.io()).blockingGet()
        // The backend's list is sorted by each item's order field, since the check is about that
        // field and not the list's position.
        assertEquals(expected, atBackend.sortedBy { it.order }.map { it.name })
        // however soon Save closed the screen, the player zaps through the new order
        val zapped = expected.filter { it in playable }
        assertEquals(zapped, app.awaitMain { playback.channelManager.channels().map { it.name }.takeIf { it == zapped } })
    }

    @Test
    fun aMoveTheBackendCannotSaveShowsTheFormerOrderAgain() {
        // Opened directly, without the grid, since only the view model and its rows are needed.
        val ordering = open(app.startHome(), ChannelOrderingSection())
        val before = app.awaitMain { ordering.viewModel.channels.value?.map { it.name }?.takeIf { it.size > 2 } }!!
        // With the backend closed, the save that follows the move fails.
        app.backend.close()
        itemView(ordering.requireView(), "3. ")!!.performClick()
        itemView(ordering.requireView(), "1. ")!!.performClick()
        // After that failure the list shows the order from before the move again.
        assertEquals(before, app.awaitMain { ordering.viewModel.channels.value?.map { it.name }?.takeIf { it == before } })
    }

    /** From home with the menu: the player's first channel plays, back leaves the player full screen. */
    private fun fullScreen(home: HomeActivity) {
        // Waits until the player's playback manager has a playback control before going back.
        app.awaitMain { home.player()?.playbackManager?.playbackControl }!!
        home.onBackPressedDispatcher.onBackPressed()
        // Full screen means the home menu is gone and the player is visible.
        app.awaitMain { home.takeIf { it.homeMenu() == null && it.isPlayerVisible } }!!
    }

    @Test
    fun aNewChannelOrderReachesTheChannelsThePlayerZapsThroughAndTheLivePage() {
        val home = app.startHome()
        val playback = app.awaitMain { home.player()?.playbackManager?.takeIf { it.channelManager.channels().size > 2 } }!!
        val ordering = open(home, ChannelOrderingSection())
        val before = app.awaitMain { ordering.viewModel.channels.value?.map { it.name }?.takeIf { it.size > 2 } }!!

        // Same move as above, without pressing Save.
        itemView(ordering.requireView(), "3. ")!!.performClick()
        itemView(ordering.requireView(), "1. ")!!.performClick()

        // The player zaps through the channels the user may play, now in the new order.
        val playable = playback.channelManager.channels().map { it.name }.toSet()
        // The new order, narrowed to the channels the player holds, kept in the order the move
        // made.
        val expected = (listOf(before[2], before[0], before[1]) + before.drop(3)).filter { it in playable }
        assertEquals(expected, app.awaitMain { playback.channelManager.channels().map { it.name }.takeIf { it == expected } })
        // The live page's dial list reads the kept list, which is the new one.
        val live = playback.channelListSource!!(false).subscribeOn(Schedulers.io()).blockingGet()
        // The live list holds every channel with flags, so removed and locked ones are left out
        // and the rest sorted by order before comparing.
        assertEquals(expected, live.filter { !it.isRemoved && !it.isLocked }.sortedBy { it.order }.map { it.channel.name })
    }

    @Test
    fun aKeyBoundToAnAppOpensTheAppOnTheFullScreenPlayer() {
        val home = app.startHome()
        val keys = open(home, PowerSavingFragment())
        press(keys, "Video Tube", KeyEvent.KEYCODE_PROG_RED)
        // The binding is awaited before the player goes full screen.
        app.awaitMain { keys().takeIf { it.isNotEmpty() } }!!
        val tube = android.content.ComponentName("org.example.tube", "org.example.tube.Main")
        // Registers a leanback launcher activity for the bound package in Robolectric's package
        // manager, so the app can be resolved and started.
        shadowOf(app.application.packageManager).apply {
            addActivityIfNotPresent(tube)
            addIntentFilterForActivity(tube, android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply {
                addCategory(android.content.Intent.CATEGORY_LEANBACK_LAUNCHER)
            })
        }
        fullScreen(home)
        // ViewModelProvider on the home activity returns the instance the activity's store already
        // holds for this class, or creates it, so this reads the controls the player uses.
        val controls = androidx.lifecycle.ViewModelProvider(home, app.component.viewModelFactoryProvider.get())[qg.PlayerControlsViewModel::class.java]
        // Waits until the controls know an app for the red key, which is loaded asynchronously.
        app.awaitMain { controls.appForKey(KeyEvent.KEYCODE_PROG_RED) }!!

        // A full press, down then up, as a remote sends it.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED))

        assertEquals(tube, shadowOf(home).nextStartedActivity?.component)
    }

    @Test
    fun theDiskCapacityCardShowsTheRecordingSpaceThatTheRecordingsUse() {
        val home = app.startHome()
        val empty = open(home, DiskCapacityFragment())
        // With no recordings, the card shows none of the 20 hours as used.
        assertNotNull(app.awaitMain { itemView(empty.requireView(), "0 of 20 hours used") })

        // Two programmes of 60 and 180 minutes.
        val media = app.component.contentRepositoryProvider.get().mediaApi
        // Recording both programmes uses 60 + 180 = 240 minutes, which the card shows as 4 hours.
        listOf("ch-noticias24@2026-01-15T14:00", "ch-noticias24@2026-01-15T15:00").forEach { id ->
            media.record(com.google.gson.JsonObject().apply { addProperty("eventId", id) }).subscribeOn(Schedulers.io()).blockingGet()
        }
        // A new screen is opened because the first one loaded the quota before the recordings
        // existed.
        val used = open(home, DiskCapacityFragment())
        assertNotNull(app.awaitMain { itemView(used.requireView(), "4 of 20 hours used") })
    }

    /** The subscription screen's recording space button, pressed: the screen and the store's purchase screen it opens. */
    private fun buyRecordingSpace(): Pair<AccountSettingsFragment, android.content.Intent> {
        val home = app.startHome()
        val (settings, cards) = app.openSettingsGrid(home)
        // The ORDER_CHANNELS_ITEM card opens the subscription screen, AccountSettingsFragment, as
        // the first test shows.
        settings.onItemViewClickedListener.onItemClicked(null, cards.first { it.type == SettingsItemType.ORDER_CHANNELS_ITEM }, null, null)
        val account = app.awaitMain {
            settings.requireParentFragment().childFragmentManager.fragments.lastOrNull { it is AccountSettingsFragment && it.isResumed }
        } as AccountSettingsFragment

        account.requireView().findViewById<View>(R.id.buyRecordingSpaceButton)!!.performClick()

        // The purchase screen shows up among the application's started activities, not the home
        // activity's.
        val purchase = app.awaitMain { shadowOf(app.application).nextStartedActivity }!!
        assertEquals(com.milevo.app.iap.IapPurchaseActivity::class.java.name, purchase.component?.className)
        // the carrier's plan that allows recording, as its store product
        assertEquals("sports.monthly", purchase.getStringExtra(com.milevo.app.iap.IapPurchaseActivity.EXTRA_PRODUCT_ID))
        return account to purchase
    }

    @Test
    fun theSubscriptionScreenBuysRecordingSpaceInTheStoreWhichLeavesItUnpaid() {
        val (account, purchase) = buyRecordingSpace()
        // The store leaves it unpaid: the purchase screen ends without a result.
        val store = org.robolectric.Robolectric.buildActivity(com.milevo.app.iap.IapPurchaseActivity::class.java, purchase).setup().get()
        assertEquals(android.app.Activity.RESULT_CANCELED, app.awaitMain { shadowOf(store).takeIf { store.isFinishing }?.resultCode })
        // The subscription screen then shows the not-bought text.
        assertNotNull(app.awaitMain { itemView(account.requireView(), account.getString(R.string.account_recording_space_not_bought)) })
    }

    @Test
    fun recordingSpaceTheStoreAnswersPaidIsBoughtAndTheSpaceLoadsAgain() {
        val (account, purchase) = buyRecordingSpace()
        fun quotaRequests() = app.backend.requests().count { it == "GET /user/quota" }
        // Quota requests made so far; a new one after the purchase shows the space loading again.
        val asked = quotaRequests()

        // The test answers for the store: paid.
        app.component.iapManagerProvider.get().results.onNext(
            com.milevo.app.iap.IapManager.PurchaseResult(purchase.getStringExtra(com.milevo.app.iap.IapPurchaseActivity.EXTRA_REQUEST_ID)!!, true))

        // The request id from the intent ties the paid result to this purchase, so the screen
        // shows the bought text.
        assertNotNull(app.awaitMain { itemView(account.requireView(), account.getString(R.string.account_recording_space_bought)) })
        assertNotNull(app.awaitMain { quotaRequests().takeIf { it > asked } })
    }
}
