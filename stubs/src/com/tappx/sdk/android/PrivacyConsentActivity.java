// Stand-in for the Tappx SDK's public activity com.tappx.sdk.android.PrivacyConsentActivity (the
// SDK is not served by any registry); the SDK's own code only names the class.
package com.tappx.sdk.android;

import android.app.Activity;

public class PrivacyConsentActivity extends Activity {
}
