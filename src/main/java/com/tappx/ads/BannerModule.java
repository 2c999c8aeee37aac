package com.tappx.ads;

/**
 * Banner part of the ad repository.
 */
public final class BannerModule {
    private BannerModule() {
    }

    public static final class Factory {
        public final EventSink eventSink;

        public Factory(EventSink eventSink) {
            this.eventSink = eventSink;
        }
    }
}
