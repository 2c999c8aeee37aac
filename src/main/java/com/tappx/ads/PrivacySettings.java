package com.tappx.ads;

import android.content.SharedPreferences;

/**
 * Privacy strings set by the developer, as sent with requests.
 */
public final class PrivacySettings {
    private final SharedPreferences prefs;

    public PrivacySettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getGdprConsent() {
        return prefs.getString("tappx_privacy_gdpr_consent", null);
    }

    public String getUsPrivacy() {
        return prefs.getString("tappx_usprivacy_string", null);
    }
}
