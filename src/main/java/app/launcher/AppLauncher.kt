package app.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens other apps installed on the device, by package name or by a link they handle. */
class AppLauncher(private val context: Context) {

    /** Opens the app [appId]; false when the device has no launcher entry for it. */
    fun launch(appId: String): Boolean {
        val intent = context.packageManager.getLeanbackLaunchIntentForPackage(appId)
            ?: context.packageManager.getLaunchIntentForPackage(appId)
            ?: return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** Opens [link] in the app that handles it; false when none does. */
    fun openLink(link: String): Boolean {
        if (link.isEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
