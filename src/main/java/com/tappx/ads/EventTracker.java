package com.tappx.ads;

public class EventTracker implements EventListener {

    /**
     * Both arguments are ignored, and the instance keeps no state.
     */
    public EventTracker(RequestListener callback, EmptyPlaceholder eventLogger) {
    }
}
