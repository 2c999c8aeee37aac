package com.milevo.tvapp

import android.widget.Button
import android.widget.LinearLayout
import app.error2.ErrorViewConfig
import app.error2.ErrorViewFragment
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import io.reactivex.rxjava3.schedulers.Schedulers
import java.nio.file.Paths
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.devicepairing.LanguageSelectionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program from its start: TVUpApplication builds the graph, MainActivityTVup routes against
 * the stand-in backend and opens the screen that route() picks.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    /**
     * JUnit makes a new instance of the class for every test method, so each test works on its own
     * harness.
     */
    private val app = AppUnderTest()

    /**
     * Runs after every test, failing ones included, so what the harness opened is released before
     * the next test builds its own.
     */
    @After
    fun tearDown() = app.close()

    @Test
    fun aSignedInDeviceStartsAtTheScreenThatRoutePicks() {
        // Without this step the launcher stops at the startup error, as the third test shows.
        app.installedFromStore()
        app.signIn()

        // The result is read as the intent the launcher started, and it is null when nothing was
        // started.
        val next = app.launch()
        println("Started: ${next?.component?.className}")
        assertEquals("com.milevo.tvapp.view.home.HomeActivity", next?.component?.className)
    }

    @Test
    fun aNewDeviceStartsAnonymouslyAtTheLanguageChoice() {
        app.installedFromStore()

        val next = app.launch()
        assertEquals(LanguageSelectionActivity::class.java.name, next?.component?.className)
        // The default is true, so a missing extra makes the assertion fail instead of passing as
        // false.
        assertEquals(false, next?.getBooleanExtra(LanguageSelectionActivity.EXTRA_LOGIN_REQUIRED, true))
        assertEquals("u-guest", app.component.userStateProvider.get().currentUser().id)
        // The harness records each backend call as "METHOD /path", so this checks that the
        // anonymous check really was sent.
        assertTrue("POST /user/check-anonymous" in app.backend.requests())
    }

    @Test
    fun aBuildNotInstalledFromTheStoreShowsTheStartupError() {
        // installedFromStore is not called here, and that is the only thing this test leaves out.
        val activity = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()

        // The error fragment is added after the launcher's asynchronous startup work, so the
        // lookup is repeated instead of read once.
        val error = app.awaitMain {
            activity.supportFragmentManager.fragments.filterIsInstance<ErrorViewFragment>().firstOrNull()
        }
        assertEquals(ErrorViewConfig.ErrorType.UnexpectedError, error?.errorViewConfig?.errorType)
        // The error replaces routing: no other screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theFirstStartsLanguageIsKeptAndCatalanShowsCatalanTexts() {
        app.installedFromStore()
        // The launcher's intent is replayed into the choice screen, so its extras reach the
        // screen.
        val choice = Robolectric.buildActivity(LanguageSelectionActivity::class.java, app.launch()).setup().get()
        // The language buttons are direct children of the content view's first child. single()
        // fails if no button reads "Català" or if several do.
        val list = choice.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<Button>().single { it.text == "Català" }.performClick()

        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(choice).nextStartedActivity).setup().get()
        // The test waits for more than one row because it reads row 1 next. checkNotNull turns a
        // wait that gives up into an exception.
        val menu = checkNotNull(app.awaitMain { home.homeMenu()?.rowsAdapter?.takeIf { it.size() > 1 } })
        assertEquals("TV en directe", (menu.get(1) as MenuPageRow).headerItem.name)
        // the next start keeps it: no language choice
        assertEquals(HomeActivity::class.java.name, app.launch()?.component?.className)
    }

    @Test
    fun theBackendDownAtStartShowsTheConnectionErrorAndItsRetryGoesHomeOnceItIsUp() {
        app.installedFromStore()
        app.signIn()
        // The backend is stopped before the launcher is built, so the very first startup call
        // fails.
        app.backend.close()
        val launcher = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()

        // A longer limit than the other waits, since the failed connection may take time to be
        // reported.
        val error = checkNotNull(app.awaitMain(60_000) {
            launcher.supportFragmentManager.fragments.filterIsInstance<ErrorViewFragment>().firstOrNull()
        })
        assertEquals(ErrorViewConfig.ErrorType.ConnectionError, error.errorViewConfig.errorType)
        val retry = error.requireView().findViewById<Button>(R.id.button)!!
        assertEquals(launcher.getString(R.string.retry), retry.text.toString())
        // A new backend on the same port keeps the base URL the app already uses. use stops it
        // when the block ends.
        StandInBackend.start(app.backend.port(), Paths.get(StandInBackend.DEFAULT_DATA_DIR)).use {
            retry.performClick()
            assertEquals(HomeActivity::class.java.name, app.awaitMain { shadowOf(launcher).nextStartedActivity }?.component?.className)
        }
    }

    @Test
    fun aRefusedRefreshEndsTheSessionSoTheRestartGoesOnAsOnANewDevice() {
        app.installedFromStore()
        val access = app.component.localStoreHelperProvider.get()
        // A stored session that the test expects the backend to refuse when it is refreshed.
        access.saveSecureAccess(SecureAccessEntity("token-marta-expired", "u-marta", "marta@example.org", "refresh-marta", "device-1", null))
            .subscribeOn(Schedulers.io()).blockingAwait()
        val first = Robolectric.buildActivity(MainActivityTVup::class.java).setup()

        val restart = app.awaitMain { shadowOf(first.get()).nextStartedActivity }
        // The first start restarts the launcher instead of opening a screen.
        assertEquals(MainActivityTVup::class.java.name, restart?.component?.className)
        assertNull(access.getSecureAccess().subscribeOn(Schedulers.io()).blockingGet())
        // the restart clears the task the first start ran in
        first.destroy()
        // This drains the application's queue of started activities, so the launch below reads
        // only its own start.
        while (shadowOf(app.application).nextStartedActivity != null) Unit

        assertEquals(LanguageSelectionActivity::class.java.name, app.launch()?.component?.className)
    }
}
