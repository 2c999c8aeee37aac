/* Stand-in for the IMA SDK's AdEvent (not served here), with its type and listener. */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    enum AdEventType {
        LOADED,
        STARTED,
        PAUSED,
        RESUMED,
        COMPLETED,
        SKIPPED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
