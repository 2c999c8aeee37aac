/*
 * Builds the Intent that opens PrivacyConsentActivity with the consent page's HTML and URL as
 * extras.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

/**
 * Intent that opens the consent page.
 */
public final class ConsentIntentFactory {
    /**
     * The activity must read the extras under these same keys.
     */
    public static final String EXTRA_HTML = "tappx_consent_html";
    public static final String EXTRA_URL = "tappx_consent_url";

    private ConsentIntentFactory() {
    }

    /**
     * Either extra may be null; the values are put as given.
     */
    public static Intent createIntent(Context context, String html, String url) {
        Intent intent = new Intent(context, PrivacyConsentActivity.class);
        intent.putExtra(EXTRA_HTML, html);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
