package app.html

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.tv.TvContract
import androidx.core.text.HtmlCompat
import com.milevo.tivify.app.tv.R
import java.util.Locale

/**
 * How the app was opened, read from the launching intent; plain text of the backend's markup.
 */
object HtmlUtil {

    /** The text of [html] without its markup; "" for null. */
    @JvmStatic
    fun toPlainText(html: String?): String =
        if (html.isNullOrEmpty()) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    /** Opened through one of the app's deep links (scheme://authorities/...). */
    @JvmStatic
    fun isExternal(intent: Intent?, context: Context): Boolean =
        intent?.data?.scheme == context.getString(R.string.deepLinkScheme)

    /** Opened from the system's TV channels or programmes (content://android.media.tv/...). */
    @JvmStatic
    fun isInternal(intent: Intent?, context: Context): Boolean =
        intent?.data?.authority == TvContract.AUTHORITY

    /** Makes locale the app's language: the default locale and the one of context's resources. */
    @JvmStatic
    fun applyLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        listOf(context.resources, context.applicationContext.resources).forEach { resources ->
            val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
