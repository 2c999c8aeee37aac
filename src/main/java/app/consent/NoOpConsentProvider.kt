/*
 * A ConsentProvider that never allows ads. canShowAds is false, getConsentStatus completes at
 * once, getTcfString is null, and init, reset and setConsent do nothing.
 */
package app.consent

import android.app.Activity
import app.ads.ConsentProvider
import io.reactivex.rxjava3.core.Completable

class NoOpConsentProvider : ConsentProvider {
    override fun init(activity: Activity) {}

    override fun canShowAds(): Boolean = false

    override fun getConsentStatus(): Completable {
        return Completable.complete()
    }

    override fun getTcfString(): String? = null

    override fun reset() {}

    override fun setConsent(consent: Boolean) {}
}
