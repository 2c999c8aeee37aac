package app.ads

import android.app.Activity
import io.reactivex.rxjava3.core.Completable

/**
 * The ad consent (TCF) of the user: whether ads may be shown and the consent string sent with ad
 * requests.
 */
interface ConsentProvider {

    fun init(activity: Activity)

    fun canShowAds(): Boolean

    /** Completes when ads may be shown; fails otherwise. */
    fun getConsentStatus(): Completable

    fun getTcfString(): String?

    /** Asks the user for consent again. */
    fun reset()

    fun setConsent(consent: Boolean)
}
