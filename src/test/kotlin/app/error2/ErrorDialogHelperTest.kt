/*
 * Shows errors through ErrorDialogHelper.showError on a HomeActivity set up by Robolectric and
 * checks the ErrorViewFragment it adds: its message, the text of its button, and which callback a
 * click fires. The main looper is idled after showing and after each click, because the fragment
 * transaction and the click's result appear only once posted work has run.
 */
package app.error2

import android.os.Looper
import android.widget.Button
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.activity.MainActivityViewModel
import com.milevo.tvapp.view.home.HomeActivity
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ErrorDialogHelperTest {

    /**
     * Built once per test instance, so each test starts with an activity that holds no error
     * fragment.
     */
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun shownFragment(): ErrorViewFragment {
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails when no ErrorViewFragment or more than one is shown.
        return activity.supportFragmentManager.fragments.filterIsInstance<ErrorViewFragment>().single()
    }

    @Test
    fun rootedDeviceErrorIsShownAndReportedWhenClosed() {
        val dismissed = mutableListOf<ErrorViewConfig.ErrorType>()

        ErrorDialogHelper.showError(activity, MainActivityViewModel.RootedDeviceDetected(), onDismiss = { dismissed += it })
        val fragment = shownFragment()

        assertEquals(activity.getString(R.string.rooted_device_error), fragment.message.toString())
        val button = fragment.requireView().findViewById<Button>(R.id.button)!!
        assertEquals(activity.getString(R.string.close), button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Closing a rooted-device error calls onDismiss exactly once with RootedDevice and removes
        // the fragment.
        assertEquals(listOf<ErrorViewConfig.ErrorType>(ErrorViewConfig.ErrorType.RootedDevice), dismissed)
        assertTrue(activity.supportFragmentManager.fragments.none { it is ErrorViewFragment })
    }

    @Test
    fun connectionErrorPrefersRetryOverDismiss() {
        val dismissed = mutableListOf<ErrorViewConfig.ErrorType>()
        var retried = 0

        // An IOException is shown as a connection error; with onRetry given, one click calls it
        // once and does not call onDismiss.
        ErrorDialogHelper.showError(activity, IOException("offline"), onDismiss = { dismissed += it }, onRetry = { retried++ })
        val fragment = shownFragment()
        assertEquals(activity.getString(R.string.connection_error), fragment.message.toString())
        fragment.requireView().findViewById<Button>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, retried)
        assertTrue(dismissed.isEmpty())
    }
}
