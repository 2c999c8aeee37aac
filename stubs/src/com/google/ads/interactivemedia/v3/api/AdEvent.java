/* Stand-in for the IMA SDK's AdEvent (not served here), with its listener. */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
