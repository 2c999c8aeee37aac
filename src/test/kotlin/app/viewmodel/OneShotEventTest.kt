/*
 * Checks SettingsCardPresenter's one-shot events: an error reaches the first observer only, and
 * showError also ends loading. The main looper is idled after each post so values set through the
 * main thread reach the observers before the asserts.
 */
package app.viewmodel

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.settings.SettingsCardPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OneShotEventTest {

    private val owner = object : LifecycleOwner {
        // createUnsafe skips LifecycleRegistry's main-thread checks, and RESUMED makes observers
        // active as soon as they are added.
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun anErrorReachesOnlyTheFirstObserver() {
        val viewModel = SettingsCardPresenter(SilentLogger)
        val error = IllegalStateException("boom")
        val first = mutableListOf<Throwable>()
        val second = mutableListOf<Throwable>()

        viewModel.errorEvents.observeEvents(owner) { first += it }
        viewModel.showError(error)
        shadowOf(Looper.getMainLooper()).idle()
        // Added after the error was handled, this observer must get nothing, because the first
        // delivery consumed the event.
        observeEvents(viewModel.errorEvents, owner) { second += it }

        assertEquals(listOf(error), first)
        assertEquals(emptyList<Throwable>(), second)
    }

    @Test
    fun showErrorEndsLoading() {
        val viewModel = SettingsCardPresenter(SilentLogger)
        val states = mutableListOf<Boolean>()
        viewModel.loadingState.observeEvents(owner) { states += it }

        viewModel.setLoading(true)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.showError(RuntimeException())
        shadowOf(Looper.getMainLooper()).idle()

        // The false comes from showError, with no setLoading(false) call in between.
        assertEquals(listOf(true, false), states)
    }
}
