package app.html

import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import com.milevo.tivify.app.tv.R

/**
 * How the app was opened, read from the launching intent.
 */
object HtmlUtil {

    /** Opened through one of the app's deep links (scheme://authorities/...). */
    @JvmStatic
    fun isExternal(intent: Intent?, context: Context): Boolean =
        intent?.data?.scheme == context.getString(R.string.deepLinkScheme)

    /** Opened from the system's TV channels or programmes (content://android.media.tv/...). */
    @JvmStatic
    fun isInternal(intent: Intent?, context: Context): Boolean =
        intent?.data?.authority == TvContract.AUTHORITY
}
