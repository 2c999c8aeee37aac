package providers

import android.content.Context
import android.content.res.Configuration
import app.preferences.PreferenceStore
import java.util.Locale

/**
 * Strings from the app's resources, in the language the user picked ("custom_locale_iso") when
 * there is one, else in the device language.
 */
class ContextStringProvider(
    private val context: Context,
    private val preferenceStore: PreferenceStore
) : StringProvider {

    override fun getString(resId: Int): String = localizedContext().getString(resId)

    override fun getFormattedString(resId: Int, vararg args: Any?): String =
        localizedContext().getString(resId, *args)

    private fun localizedContext(): Context {
        val language = preferenceStore.getString(CUSTOM_LOCALE_KEY)
        if (language.isNullOrEmpty()) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }

    companion object {
        const val CUSTOM_LOCALE_KEY = "custom_locale_iso"
    }
}
