package app.home

import app.account.LanguageConfigFragment
import app.account.LanguageConfigurationViewModel.LanguageState
import app.account.LanguageSetupAction
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.HomeActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The language screen's restart steps (DeferredRunnable) on the started home of a signed-in device. */
@RunWith(RobolectricTestRunner::class)
class LanguageStepsTest {

    private val app = AppUnderTest()
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(defaultLocale)
        app.close()
    }

    @Test
    fun aRegionalLocaleIsAppliedWholeAndStoredAsItsLanguageOnly() {
        val home = app.startHome()
        val language = LanguageConfigFragment()
        home.supportFragmentManager.beginTransaction().add(HomeActivity.CONTENT_ID, language).commitNow()
        val catalanOfSpain = Locale("ca", "ES")

        LanguageSetupAction(language, LanguageState.RestartActivity(catalanOfSpain)).invoke()

        assertNotNull(app.awaitMain { app.component.keyValuePairStorage().getString("custom_locale_iso")?.takeIf { it == "ca" } })
        assertEquals(catalanOfSpain, Locale.getDefault())
    }
}
