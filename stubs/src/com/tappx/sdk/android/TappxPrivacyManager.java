// Stand-in for the Tappx SDK's public interface com.tappx.sdk.android.TappxPrivacyManager (the SDK
// is not served by any registry); the methods its implementation in this repository overrides.
package com.tappx.sdk.android;

import android.app.Activity;

public interface TappxPrivacyManager {
    void checkAndShowPrivacyDisclaimer(Activity activity, Runnable onFailedListener);

    void checkAndShowPrivacyDisclaimer(Activity activity);

    void renewPrivacyConsent(Activity activity);

    void denyPersonalInfoConsent();

    void grantPersonalInfoConsent();

    void setAutoPrivacyDisclaimerEnabled(boolean enable);

    void setGDPRConsent(String gdprConsent);

    void setUSPrivacy(String usPrivacy);
}
