/*
 * A holder that can't be instantiated, for a factory that keeps the EventSink used by
 * interstitials.
 */
package com.tappx.ads;

/**
 * Interstitial part of the ad repository.
 */
public final class InterstitialModule {
    private InterstitialModule() {
    }

    public static final class Factory {
        public final EventSink eventSink;

        public Factory(EventSink eventSink) {
            this.eventSink = eventSink;
        }
    }
}
