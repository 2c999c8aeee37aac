/*
 * Holds the public-facing wrappers of SDK components. DelegateBridge implements
 * TappxPrivacyManager by forwarding each call to a PrivacyConsentManager, under that manager's own
 * method names.
 */
package com.tappx.ads;

import android.app.Activity;

import com.tappx.sdk.android.TappxPrivacyManager;

/**
 * Public faces of SDK components.
 */
public final class Bridges {
    private Bridges() {
    }

    /**
     * The public privacy manager, forwarding to the consent manager.
     */
    public static final class DelegateBridge implements TappxPrivacyManager {
        private final PrivacyConsentManager delegate;

        public DelegateBridge(PrivacyConsentManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void checkAndShowPrivacyDisclaimer(Activity activity, Runnable onFailedListener) {
            // Showing the disclaimer is handled by the manager's initialize, which receives the
            // activity and the failure callback.
            delegate.initialize(activity, onFailedListener);
        }

        @Override
        public void checkAndShowPrivacyDisclaimer(Activity activity) {
            // The one-argument form passes a null failure callback.
            checkAndShowPrivacyDisclaimer(activity, null);
        }

        @Override
        public void renewPrivacyConsent(Activity activity) {
            // Renewing consent shows the consent page again through the manager.
            delegate.showPrivacyConsent(activity);
        }

        @Override
        public void denyPersonalInfoConsent() {
            // The developer's decision is recorded as a developer denial, kept apart from an
            // answer given on the page.
            delegate.denyByDeveloper();
        }

        @Override
        public void grantPersonalInfoConsent() {
            delegate.grantByDeveloper();
        }

        @Override
        public void setAutoPrivacyDisclaimerEnabled(boolean enable) {
            // Turns the automatic display of the disclaimer on or off.
            delegate.setAutoDisclaimer(enable);
        }

        @Override
        public void setGDPRConsent(String gdprConsent) {
            delegate.setGdprConsent(gdprConsent);
        }

        @Override
        public void setUSPrivacy(String usPrivacy) {
            delegate.setUsPrivacyString(usPrivacy);
        }
    }
}
