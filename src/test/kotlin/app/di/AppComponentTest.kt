/*
 * Walks every public field of the application's AppComponent whose type is a javax.inject
 * Provider, calls get on each, and fails with the names and exceptions of those that threw.
 */
package app.di

import com.milevo.tvapp.TVUpApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    @Test
    fun everyProviderOfTheGraphBuildsItsProduct() {
        val component = (RuntimeEnvironment.getApplication() as TVUpApplication).appComponent
        val failures = AppComponent::class.java.fields
            .filter { Provider::class.java.isAssignableFrom(it.type) }
            .mapNotNull { field ->
                val provider = field.get(component) as Provider<*>
                // A throwing provider is recorded as "name: exception" instead of ending the test,
                // so one run lists every broken provider at once.
                runCatching { provider.get() }.exceptionOrNull()?.let { "${field.name}: $it" }
            }
        assertEquals(emptyList<String>(), failures)
    }
}
