package com.milevo.app.iap

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.settings.SettingsFragment
import channels.ChannelOrderingSection
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import menu.MenuEntryType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import purchase.PurchaseService

/**
 * Purchases (on the started home): a purchase opens the store's purchase screen; the store (no Play Store on this
 * device) answers unpaid, so the purchase fails and nothing turns paid.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    /**
     * JUnit builds a fresh PurchaseTest for each test, so each test gets its own app. tearDown
     * closes it so that its backend and home screens do not reach the next test.
     */
    private val app = AppUnderTest()

    @After
    fun tearDown() = app.close()

    /**
     * An OK billing result, so that only the purchase inside each update decides the outcome.
     */
    private fun ok() = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /**
     * Builds a Purchase from its JSON form with an empty signature. Only purchaseState varies
     * between calls.
     */
    private fun purchase(state: Int) =
        Purchase("""{"orderId":"o-1","productId":"sports.monthly","purchaseState":$state,"purchaseToken":"t-1"}""", "")

    @Test
    fun aPurchaseAttemptReportsUnpaid() {
        app.startHome()
        // test() subscribes at once, so the request is in flight while the loop below waits for
        // the screen it opens.
        val attempt = app.component.purchaseService().requestPurchase(productId = "sports.monthly").test()
        // nextStartedActivity removes one started intent per call and gives null when none are
        // left. generateSequence therefore drains the started intents, and firstOrNull keeps the
        // purchase screen's intent while discarding the others.
        val screen = app.awaitMain {
            generateSequence { shadowOf(app.application).nextStartedActivity }
                .firstOrNull { it.component?.className == IapPurchaseActivity::class.java.name }
        }
        assertEquals(IapPurchaseActivity::class.java.name, screen?.component?.className)

        // Only running the activity with the captured intent lets it reach the store and finish
        // with a result.
        val activity = Robolectric.buildActivity(IapPurchaseActivity::class.java, screen).setup().get()
        // takeIf turns false into null, so awaitMain keeps looping until the activity is
        // finishing.
        app.awaitMain { activity.isFinishing.takeIf { it } }

        // The subscriber sees NotPaidException once the screen has closed without a payment.
        attempt.assertError(PurchaseService.NotPaidException::class.java)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(app.component.purchaseStateProvider.get().isPaid())
    }

    @Test
    fun onlyACompletedPurchaseFromTheStoreTurnsPaid() {
        val iap = app.component.iapManagerProvider.get()
        // The same purchase is sent with two purchaseState values: the first leaves the state
        // unpaid and the second turns it paid. Paid therefore depends on that field, not merely on
        // a purchase arriving.
        iap.onPurchasesUpdated(ok(), listOf(purchase(4)))
        assertFalse(iap.purchaseState.isPaid())

        iap.onPurchasesUpdated(ok(), listOf(purchase(0)))
        assertTrue(iap.purchaseState.isPaid())
    }

    /** As u-luis (no channel ordering), chooses the settings grid's ordering card; the purchase screen it opens. */
    private fun orderChannelsWithoutThePlan(): Pair<SettingsFragment, android.content.Intent> {
        // The install source and a saved token are set before launch, so the launcher routes from
        // a store-installed, signed-in device.
        app.installedFromStore()
        app.signIn("token-luis-valid", "u-luis", "luis@example.org")
        val home = Robolectric.buildActivity(HomeActivity::class.java, app.launch()).setup().get()
        // Waits until the home menu exists and has rows. The !! fails the test if that never
        // happens before awaitMain times out.
        val menu = app.awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 0 } }!!
        val rows = (0 until menu.rowsAdapter!!.size()).map { (menu.rowsAdapter!!.get(it) as MenuPageRow).content.type }
        // The settings row is found by its entry type rather than by a fixed position.
        menu.setSelectedPosition(rows.indexOf(MenuEntryType.SETTINGS), false)
        val settings = app.awaitMain { menu.currentPage?.childFragmentManager?.fragments?.firstOrNull() as? SettingsFragment }!!
        val cards = app.awaitMain { settings.adapter?.takeIf { it.size() > 0 } }!!
        val ordering = (0 until cards.size()).map { cards.get(it) as SettingsFragment.SettingsItem }
            .single { it.type == SettingsFragment.SettingsItemType.CHANNEL_ORDERING_ITEM }

        // The click is delivered straight to the grid's listener with the ordering card, without
        // going through focus or key handling.
        settings.onItemViewClickedListener.onItemClicked(null, ordering, null, null)

        val screen = app.awaitMain {
            generateSequence { shadowOf(app.application).nextStartedActivity }
                .firstOrNull { it.component?.className == IapPurchaseActivity::class.java.name }
        }!!
        return settings to screen
    }

    @Test
    fun orderingTheChannelsWithoutAPlanThatAllowsItAsksTheStoreForTheCarriersPlanAndStaysUnpaid() {
        val (settings, screen) = orderChannelsWithoutThePlan()
        // The ordering card asks the store for the carrier's plan product, basic.monthly, not the
        // sports product used in the first test.
        assertEquals("basic.monthly", screen.getStringExtra(IapPurchaseActivity.EXTRA_PRODUCT_ID))
        val activity = Robolectric.buildActivity(IapPurchaseActivity::class.java, screen).setup().get()
        app.awaitMain { activity.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // The failure is also shown to the user, as the not-completed toast.
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast())
        assertFalse(app.component.purchaseStateProvider.get().isPaid())
        // No ChannelOrderingSection was added next to the settings grid, so the unpaid result did
        // not open ordering.
        assertTrue(settings.requireParentFragment().childFragmentManager.fragments.none { it is ChannelOrderingSection })
    }

    @Test
    fun aPurchaseTheStoreAnswersPaidRefreshesTheUserAndOpensChannelOrdering() {
        val (settings, screen) = orderChannelsWithoutThePlan()
        // Counts the backend's GET /user requests, so a refresh after the paid result shows as a
        // rise over the count taken now.
        fun userFetches() = app.backend.requests().count { it == "GET /user" }
        val fetched = userFetches()

        // The test answers for the store: paid.
        app.component.iapManagerProvider.get().results
            .onNext(IapManager.PurchaseResult(screen.getStringExtra(IapPurchaseActivity.EXTRA_REQUEST_ID)!!, true))

        // The paid result carries the request id of the opened screen; after it, the ordering
        // section is expected next to the settings grid. Comparing with true turns awaitMain's
        // null on timeout into a failed assertion.
        assertTrue(app.awaitMain { settings.requireParentFragment().childFragmentManager.fragments.any { it is ChannelOrderingSection }.takeIf { it } } == true)
        // The paid result must also make the app fetch the user again.
        assertTrue(userFetches() > fetched)
    }
}
