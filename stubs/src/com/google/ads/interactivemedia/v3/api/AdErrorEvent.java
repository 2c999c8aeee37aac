/* Stand-in for the IMA SDK's AdErrorEvent (not served here), with its listener. */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
