/*
 * Tracks which of the app's activities is currently resumed by listening to the application's
 * activity lifecycle callbacks. Only the resume and pause events change state; the other callbacks
 * do nothing.
 */
package providers

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activity in the foreground, for what has to be shown over the current screen.
 */
class ForegroundActivityListener : Application.ActivityLifecycleCallbacks {

    /**
     * Null after the held activity pauses and until another activity resumes.
     */
    var foregroundActivity: Activity? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check clears the field only if the paused activity is the one held, so a
        // pause that arrives after another activity has resumed leaves the newer one in place.
        if (foregroundActivity === activity) foregroundActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
