package app.ads

import android.app.Activity
import io.reactivex.rxjava3.core.Completable

/**
 * The user's consent to personalised ads (TCF): asked on an activity, stored by the consent
 * platform, and read before an ad is requested.
 */
interface ConsentProvider {
    fun init(activity: Activity)

    fun canShowAds(): Boolean

    /** Completes when ads may be shown, fails otherwise. */
    fun getConsentStatus(): Completable

    fun getTcfString(): String?

    /** Asks for the consent again. */
    fun reset()

    fun setConsent(consent: Boolean)
}
