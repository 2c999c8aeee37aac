package settings

import android.content.Context
import android.content.Intent

/**
 * The app's own entry points: [restartApp] opens the launcher screen again in a fresh task, as
 * after the backend ends the session.
 */
class SettingsProvider(val context: Context) {

    fun restartApp() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
