package com.tappx.ads;

/**
 * Receives the SDK's request events.
 */
public final class EventSink {
    public final TappxInitializer initializer;

    public EventSink(TappxInitializer initializer) {
        this.initializer = initializer;
    }
}
