package wd

/**
 * Whether the consent screen still has to be shown.
 */
class ConsentStatus(private val consentStore: ConsentStore) {
    fun needsConsent(): Boolean = !consentStore.hasAnswer()
}
