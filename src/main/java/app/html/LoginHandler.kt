package app.html

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.milevo.tvapp.view.login.LoginActivity

/**
 * Opens the sign-in screen.
 */
class LoginHandler {

    fun start(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** Opens the sign-in screen as the only screen of a new task. */
    fun launchLogin(context: Context) {
        context.startActivity(
            Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Forgets the web session of the signed-out user. */
    fun clearSession() {
        CookieManager.getInstance().removeAllCookies(null)
    }

    /** Writes the cleared web session out, so it does not come back with the next start. */
    fun finishLogout() {
        CookieManager.getInstance().flush()
    }
}
