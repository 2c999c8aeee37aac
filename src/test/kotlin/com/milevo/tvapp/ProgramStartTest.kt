package com.milevo.tvapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.api.BackendEndpoints
import app.error2.ErrorViewConfig
import app.error2.ErrorViewFragment
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tvapp.view.activity.MainActivityTVup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program from its start: TVUpApplication builds the graph, MainActivityTVup routes against
 * the stand-in backend and opens the screen that route() picks.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    private val backend = StandInBackend.start()
    private val application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.close()

    private fun pointAtBackend() {
        val settings = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        BackendEndpoints.save(settings, BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl()))
    }

    private fun installedFromStore() =
        shadowOf(application.packageManager)
            .setInstallSourceInfo(application.packageName, "com.android.vending", "com.android.vending")

    /** Runs the main looper until [done] gives a value, for at most 20 s. */
    private fun <T : Any> awaitMain(done: () -> T?): T? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aSignedInDeviceStartsAtTheScreenThatRoutePicks() {
        pointAtBackend()
        installedFromStore()
        (application as TVUpApplication).appComponent.localStoreHelperProvider.get()
            .saveSecureAccess(SecureAccessEntity("token-ana-valid", "u-ana", "ana@example.org", null, "device-1", null))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingAwait()
        val activity = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()

        val next: Intent? = awaitMain { shadowOf(activity).nextStartedActivity }
        println("Started: ${next?.component?.className}")
        assertEquals(
            "com.milevo.tvapp.view.home.HomeActivity",
            next?.component?.className
        )
    }

    @Test
    fun aBuildNotInstalledFromTheStoreShowsTheStartupError() {
        pointAtBackend()
        val activity = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()

        val error = awaitMain {
            activity.supportFragmentManager.fragments.filterIsInstance<ErrorViewFragment>().firstOrNull()
        }
        assertEquals(ErrorViewConfig.ErrorType.UnexpectedError, error?.errorViewConfig?.errorType)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
