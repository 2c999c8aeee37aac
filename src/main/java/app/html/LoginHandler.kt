package app.html

import android.app.Activity
import android.content.Intent
import com.milevo.tvapp.view.login.LoginActivity

/**
 * Opens the sign-in screen.
 */
class LoginHandler {

    fun start(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
