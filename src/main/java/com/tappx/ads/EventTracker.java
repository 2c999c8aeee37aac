package com.tappx.ads;

public class EventTracker implements EventListener, Tracker {

    /**
     * Both arguments are ignored, and the instance keeps no state.
     */
    public EventTracker(RequestQueue callback, EmptyPlaceholder eventLogger) {
    }

    /**
     * Both arguments are ignored, as in the other constructor.
     */
    public EventTracker(AdNetwork adNetwork, PrivacyConsentManager privacyConsentManager) {
    }

    /**
     * Nothing is kept per load.
     */
    @Override
    public void track() {
    }
}
