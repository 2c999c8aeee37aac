/*
 * Ties consent to the current user's plan and an ad flag through a ConsentManager that init
 * creates from an Activity. Until init runs, consentManager is null. In that state setConsent and
 * reset do nothing, and getTcfString returns an empty string.
 */
package app.consent

import android.app.Activity
import app.ads.ConsentProvider
import app.cmp.ConsentManager
import app.flags.AdFlags
import providers.UserProvider
import io.reactivex.rxjava3.core.Completable
import timber.log.Timber

class TcfConsentProvider(
    private val userProvider: UserProvider,
) : ConsentProvider {

    @JvmField var consentManager: ConsentManager? = null

    override fun init(activity: Activity) {
        consentManager = ConsentManager(activity).also {
            it.onChange = { Timber.d("consentchange: $it") }
        }
    }

    override fun getConsentStatus(): Completable {
        return Completable.fromAction {
            // Both checks must pass for the Completable to complete. Because the plan check runs
            // first, a forced AdFlags alone still ends in an error here.
            if (userProvider.currentUser().plan.advertisement()?.isEnabled != true) {
                error("ad disabled in plan")
            }
            if (!canShowAds()) {
                error("no ads")
            }
        }
    }

    override fun setConsent(consent: Boolean) {
        // Consent is forwarded when ads are allowed or when it is being granted. A refusal is
        // dropped while ads are not allowed.
        if (canShowAds() || consent) {
            consentManager?.updateConsent(consent)
        }
    }

    override fun getTcfString(): String {
        return consentManager?.preferences?.sharedPreferences?.getString("IABTCF_TCString", null) ?: ""
    }

    override fun reset() {
        consentManager?.requestConsent(true)
    }

    // Ads are allowed when forced by the flag or when the user's plan enables them.
    override fun canShowAds(): Boolean {
        // If looking up the current user or plan throws, ads count as not allowed unless the flag
        // forces them.
        return AdFlags.isForced() || try {
            userProvider.currentUser().plan.advertisement()?.isEnabled ?: false
        } catch (t: Throwable) {
            false
        }
    }
}
