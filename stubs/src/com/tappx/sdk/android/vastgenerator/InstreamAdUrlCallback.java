// Stand-in for the Tappx SDK's public interface
// com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback (the SDK is not served by any registry).
package com.tappx.sdk.android.vastgenerator;

import com.tappx.sdk.android.TappxAdError;

public interface InstreamAdUrlCallback {
    void onInstreamAdUrlLoaded(String url);

    void onInstreamAdLoadFailed(TappxAdError error);
}
