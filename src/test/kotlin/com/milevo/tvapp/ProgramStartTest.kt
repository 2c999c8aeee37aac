package com.milevo.tvapp

import app.error2.ErrorViewConfig
import app.error2.ErrorViewFragment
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

    private val app = AppUnderTest()

    @After
    fun tearDown() = app.close()

    @Test
    fun aSignedInDeviceStartsAtTheScreenThatRoutePicks() {
        app.installedFromStore()
        app.signIn()

        val next = app.launch()
        println("Started: ${next?.component?.className}")
        assertEquals("com.milevo.tvapp.view.home.HomeActivity", next?.component?.className)
    }

    @Test
    fun aNewDeviceStartsAnonymouslyAtTheLanguageChoice() {
        app.installedFromStore()

        val next = app.launch()
        assertEquals(LanguageSelectionActivity::class.java.name, next?.component?.className)
        assertEquals(false, next?.getBooleanExtra(LanguageSelectionActivity.EXTRA_LOGIN_REQUIRED, true))
        assertEquals("u-guest", app.component.userStateProvider.get().currentUser().id)
        assertTrue("POST /user/check-anonymous" in app.backend.requests())
    }

    @Test
    fun aBuildNotInstalledFromTheStoreShowsTheStartupError() {
        val activity = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()

        val error = app.awaitMain {
            activity.supportFragmentManager.fragments.filterIsInstance<ErrorViewFragment>().firstOrNull()
        }
        assertEquals(ErrorViewConfig.ErrorType.UnexpectedError, error?.errorViewConfig?.errorType)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
