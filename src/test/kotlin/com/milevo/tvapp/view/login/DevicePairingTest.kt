package com.milevo.tvapp.view.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.account.LogoutFragment
import app.settings.SettingsFragment.SettingsItemType
import backend.StandInBackend
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import com.milevo.tvapp.view.devicepairing.LanguageSelectionActivity
import com.milevo.tvapp.view.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Sign-in by device pairing, from the launcher on a new device whose carrier allows no anonymous
 * use: the carrier's site (the stand-in's devices/pair) pairs the code the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class DevicePairingTest {

    private val app = AppUnderTest(dataWithoutAnonymousUse())

    @After
    fun tearDown() = app.close()

    @Test
    fun aNewDeviceSignsInByPairingItsCodeAndPairsAgainAfterLogout() {
        app.installedFromStore()
        val language = start<LanguageSelectionActivity>(app.launch())
        language.onLanguageChosen("en")
        var login = start<LoginActivity>(shadowOf(language).nextStartedActivity)
        var code = shownCode(login)

        // a wrong password leaves the device unpaired: the next status answer keeps the screen
        assertEquals(401, pair(code, "luis@example.org", "wrong"))
        val asked = statusRequests()
        app.awaitMain { statusRequests().takeIf { it > asked + 1 } }
        assertNull(shadowOf(login).nextStartedActivity)

        assertEquals(204, pair(code, "luis@example.org", "luis-secret"))
        var home = restartedHome(login)
        assertEquals("u-luis", app.component.userStateProvider.get().currentUser().id)
        // the channels the player zaps through are Luis's: his free plan's, the one he hid left out
        assertEquals(listOf("ch-noticias24"), app.awaitMain {
            home.player()?.playbackManager?.channelManager?.channels()?.map { it.id }?.takeIf { it.isNotEmpty() }
        })

        login = start(logOutFromSettings(home))
        code = shownCode(login)
        assertEquals(204, pair(code, "ana@example.org", "ana-secret"))
        home = restartedHome(login)
        assertEquals("u-ana", app.component.userStateProvider.get().currentUser().id)
        // Luis's session went with his logout: the player lists Ana's channels and plays her first one
        val player = app.awaitMain { home.player()?.playbackManager?.takeIf { it.channelManager.channels().size > 1 } }
        assertEquals(listOf("ch-noticias24", "ch-cine-clasico", "ch-deporte1"), player?.channelManager?.channels()?.map { it.id })
        assertEquals("ch-noticias24", app.awaitMain { player?.playingChannel()?.id })
    }

    private inline fun <reified A : Activity> start(intent: Intent?): A {
        assertEquals(A::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun shownCode(login: LoginActivity): String =
        app.awaitMain { login.findViewById<TextView>(R.id.actCodeTV)!!.text.toString().takeIf { it.isNotEmpty() } }!!

    private fun statusRequests() = app.backend.requests().count { it == "GET /devices/status" }

    /** The carrier's site pairing the code with the user's credentials; the answer's status. */
    private fun pair(code: String, username: String, password: String): Int {
        val connection = URL(app.backend.baseUrl() + "devices/pair").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("""{"actCode":"$code","username":"$username","password":"$password"}""".toByteArray())
        }
        return connection.responseCode.also { connection.disconnect() }
    }

    /** The launcher that the paired sign-in starts again, and the home it opens. */
    private fun restartedHome(login: LoginActivity): HomeActivity {
        val main = start<MainActivityTVup>(app.awaitMain { shadowOf(login).nextStartedActivity })
        return start(app.awaitMain { shadowOf(main).nextStartedActivity })
    }

    /** The logout card of the home menu's settings, its button and the confirmation: the screen it opens. */
    private fun logOutFromSettings(home: HomeActivity): Intent? {
        val (settings, cards) = app.openSettingsGrid(home)
        val logoutCard = cards.first { it.type == SettingsItemType.LOGOUT_INFO_ITEM }
        settings.onItemViewClickedListener.onItemClicked(null, logoutCard, null, null)
        val logout = app.awaitMain {
            settings.requireParentFragment().childFragmentManager.fragments.firstOrNull { it is LogoutFragment && it.isResumed }
        }!!
        logout.requireView().requireViewById<View>(R.id.logoutBtn).performClick()
        val dialog = app.awaitMain {
            (home.supportFragmentManager.findFragmentByTag(ConfirmationFragment.TAG) as? ConfirmationFragment)?.dialog as? AlertDialog
        }
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return app.awaitMain { shadowOf(home).nextStartedActivity }
    }

    /** The stand-in's data with its guest user not anonymous, so no anonymous use is offered. */
    private fun dataWithoutAnonymousUse(): Path {
        val dir = Files.createTempDirectory("backend-data")
        Files.list(Paths.get(StandInBackend.DEFAULT_DATA_DIR)).use { files ->
            files.forEach { Files.copy(it, dir.resolve(it.fileName)) }
        }
        val users = dir.resolve("users.json")
        Files.writeString(users, Files.readString(users).replace("\"anonymous\": true", "\"anonymous\": false"))
        return dir
    }
}
