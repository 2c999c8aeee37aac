package consent

import app.consent.TcfConsentProvider

/**
 * The consent settings as the account screen offers them: asked for where ads may be shown, and
 * opened again through the consent provider.
 */
class CmpManager(private val consentProvider: TcfConsentProvider) {

    fun isConsentRequired(): Boolean = consentProvider.canShowAds()

    fun showConsentSettings() {
        consentProvider.reset()
    }
}
