package errors

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The errors the app has shown to the user; reset takes down the notifications still showing them.
 */
class DefaultErrorMapper {
    fun reset(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
