// Stand-in for the IAB Open Measurement SDK's public API (the OM SDK is shipped per partner and is
// not served by any registry); only the members the Tappx SDK's code calls. Nothing is measured:
// the events are checked against the session's state and dropped.
package com.iab.omid.library.tappx.adsession;

import com.iab.omid.library.tappx.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;
    private boolean loadedSent;
    private boolean impressionSent;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (adSession.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
        AdEvents events = new AdEvents(adSession);
        adSession.attach(events);
        return events;
    }

    public void loaded() {
        markLoaded();
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        markLoaded();
    }

    /**
     * Starts the session when it has not started; a session that cannot start sends nothing.
     */
    public void impressionOccurred() {
        if (adSession.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
        if (!adSession.isStarted()) {
            adSession.start();
        }
        if (adSession.isStarted()) {
            if (impressionSent) {
                throw new IllegalStateException("Impression event can only be sent once");
            }
            impressionSent = true;
        }
    }

    private void markLoaded() {
        if (!adSession.isStarted() || adSession.isFinished()) {
            throw new IllegalStateException("AdSession is not started or is finished");
        }
        if (loadedSent) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loadedSent = true;
    }
}
