/*
 * Checks that GlobalViewModelFactory, given a map from view model class to provider, hands
 * ViewModelProvider the instance of the registered provider and refuses any other class.
 * SilentLogger, shared with other tests, drops log lines and keeps errors.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.log.Logger
import app.settings.SettingsCardPresenter
import javax.inject.Provider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlobalViewModelFactoryTest {

    private val presenter = SettingsCardPresenter(SilentLogger)
    private val factory = GlobalViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(SettingsCardPresenter::class.java to Provider { presenter })
    )

    @Test
    fun createsTheRegisteredViewModel() {
        val created = ViewModelProvider(ViewModelStore(), factory).get(SettingsCardPresenter::class.java)

        // assertSame shows the factory returns the provider's own instance, not a new one.
        assertSame(presenter, created)
    }

    @Test(expected = IllegalArgumentException::class)
    fun failsForAnUnregisteredClass() {
        ViewModelProvider(ViewModelStore(), factory).get(UnregisteredViewModel::class.java)
    }

    /**
     * Left out of the factory's map, so asking for it must throw.
     */
    class UnregisteredViewModel : ViewModel()
}

object SilentLogger : Logger {
    /**
     * Every throwable given to logError is appended here; as the holder is an object, the list is
     * shared by all its users in the same class loader.
     */
    val errors = mutableListOf<Throwable>()
    override fun log(tag: String, message: String, level: Logger.LogLevel) {}
    override fun logEvent(property: Logger.UserProperty) {}
    override fun logError(throwable: Throwable) {
        errors += throwable
    }
}
