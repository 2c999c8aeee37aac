/*
 * Routes the main activity to its next screen from a MigrationState and then finishes it. The
 * referrer is first copied into the launch intent so the target sees it; pending goes home,
 * skipped goes through the startApp ad, none or completed opens language selection with true or
 * false, and failed hands over to the login handler.
 */
package main

import android.content.Intent
import com.milevo.tvapp.ad.AdActivity
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.devicepairing.LanguageSelectionActivity
import com.milevo.tvapp.view.home.HomeActivity
import app.html.HtmlUtil
import app.migration.MigrationState

class NavigationResultHandler(private val activity: MainActivityTVup) : (MigrationState) -> Unit {

    override fun invoke(state: MigrationState) {
        activity.referrer?.let {
            activity.intent.putExtra("referrer", it.toString())
        }
        when (state) {
            is MigrationState.PendingState -> {
                // Reuses the launch intent, or a fresh one if it is null, marked as coming from
                // the main activity.
                val intent = activity.intent ?: Intent()
                intent.putExtra("from_main_activity", true)
                HomeActivity.start(activity, intent)
            }
            is MigrationState.SkippedState ->
                AdActivity.start(
                    activity,
                    activity.intent,
                    "startApp",
                    !HtmlUtil.isExternal(activity.intent, activity)
                )
            is MigrationState.NoneState -> LanguageSelectionActivity.start(activity, true)
            is MigrationState.CompletedState -> LanguageSelectionActivity.start(activity, false)
            is MigrationState.FailedState -> activity.loginHandler.start(activity)
        }
        // Finishing after every branch keeps the main activity from staying behind the started
        // screen.
        activity.finish()
    }
}
