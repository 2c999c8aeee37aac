package app.util

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.util.Date

/** Times and lengths as the player overlay's timeline labels them. */
object CommonUtils {

    /** The clock time, in the device's 12 or 24 hour setting. */
    @JvmStatic
    fun formatHour(context: Context, date: Date): String = DateFormat.getTimeFormat(context).format(date)

    /** A length in ms as h:mm:ss, or mm:ss under an hour. */
    @JvmStatic
    fun formatDuration(context: Context, durationMs: Long): String = DateUtils.formatElapsedTime(durationMs / 1000)
}
