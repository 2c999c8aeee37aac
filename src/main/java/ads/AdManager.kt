package ads

import androidx.lifecycle.LifecycleOwner

/** The app's ads: whether an ad may be shown where, and the ad tag for a request. */
interface AdManager {

    /** Where in the app an ad would be shown. */
    sealed class Placement {
        /** An app-level slot, e.g. "startApp" for the start-up interstitial. */
        data class App(val name: String) : Placement()
    }

    sealed class Request {
        /** Asks for the ad tag URL of the slot [tag]; exactly one of the callbacks is called. */
        class ByTag(
            val tag: String,
            val successCallback: (adTagUrl: String) -> Unit,
            val errorCallback: (Throwable) -> Unit
        ) : Request()
    }

    fun canShow(placement: Placement): Boolean

    /** Ties started/stopped to [owner]'s lifecycle instead of [setStarted] calls. */
    fun registerLifecycle(owner: LifecycleOwner)

    fun setStarted(started: Boolean)

    fun requestAd(request: Request)
}
