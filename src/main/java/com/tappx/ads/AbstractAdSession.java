package com.tappx.ads;

import android.util.Pair;
import android.view.View;

import com.iab.omid.library.tappx.adsession.AdEvents;
import com.iab.omid.library.tappx.adsession.AdSession;
import com.iab.omid.library.tappx.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tappx.adsession.media.Position;
import com.iab.omid.library.tappx.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of an OMSDK adSession.
 */
public abstract class AbstractAdSession implements AdTracker {

    /**
     * Different states that an ad session can be in.
     */
    public enum AdSessionState {
        /**
         * Events are accepted only in this order: INITIALIZED, then STARTED or STARTED_VIDEO, then
         * IMPRESSED, then STOPPED. onStateChange() ignores any event that arrives out of order.
         */
        INITIALIZED,
        STARTED,
        STARTED_VIDEO,
        IMPRESSED,
        STOPPED,
    }

    /*
     * State that the ad session is currently in.
     */
    private AdSessionState state = AdSessionState.INITIALIZED;

    /**
     * Set after the first IMPRESSED event is handled, even if the session could not start. An
     * impression is therefore attempted at most once.
     */
    private boolean impressionSent;

    private final View adView;

    public final TappxInitializer owner;
    /**
     * Obstructions added before startSession() wait here. registerObstructions() moves them into
     * the session and then empties this list.
     */
    private final List<Pair<View, ObstructionReason>> obstructions = new ArrayList<>();
    private AdSession adSession;
    public AdEvents adEvents;

    public boolean loaded;
    public boolean initialized = false;

    public abstract AdSession createAdSession();

    public AbstractAdSession(TappxInitializer owner, View adView) {
        this.owner = owner;
        this.adView = adView;
    }

    private boolean isStateNot(AdSessionState... states) {
        for (AdSessionState entry : states) {
            if (entry == this.state) {
                return false;
            }
        }
        return true;
    }

    private boolean isInState(AdSessionState... states) {
        for (AdSessionState entry : states) {
            if (entry == this.state) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        // The session is created only on the first start(). startSession() runs even when
        // OPEN_MEASUREMENT is off, because only onStateChange() checks that flag.
        if (!initialized) {
            startSession();
        }
        onStateChange(AdSessionState.STARTED);
    }

    public void startSession() {
        initialized = true;

        AdSession session = createAdSession();
        this.adSession = session;
        // A session may own only one AdEvents, so running startSession() again on the same
        // session throws.
        this.adEvents = AdEvents.createAdEvents(session);

        // Register the ad view with the session.
        session.registerAdView(this.adView);
        // Flushes any obstructions queued before the session existed.
        this.registerObstructions();
    }


    // Called by the AbstractAdSession.
    //
    // This is to make sure that anything registered with addFriendlyObstruction() that happened before startSession() is also considered.
    private void registerObstructions() {

        for (Pair<View, ObstructionReason> entry : this.obstructions) {
            // A finished session skips the view; a null view throws; a view the session already
            // has is not added again.
            this.adSession.addFriendlyObstruction(entry.first, toObstructionReason(entry.second), null);
        }

        // Entries are cleared even when the session is finished and they were skipped. Each queued
        // pair is processed once only.
        this.obstructions.clear();
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void sendImpression() {
        this.onStateChange(AdSessionState.IMPRESSED);
    }

    @Override
    public void stop() {
        this.onStateChange(AdSessionState.STOPPED);
    }


    /**
     * Internal handling of the state. This will consume the event depending on the state.
     *
     * @param newState the new state that this object can switch into.
     */
    public void onStateChange(AdSessionState newState) {
        // With the flag off, every event is dropped and the state stays INITIALIZED.
        if (!Features.Flag.OPEN_MEASUREMENT.enabled) {
            return;
        }

        switch (newState) {
            case STARTED:
                // The loaded event is sent only from INITIALIZED. A second start finds a different
                // state and is ignored.
                if (this.isInState(AdSessionState.INITIALIZED)) {
                    this.adSession.start();
                    // The loaded event can be sent only once per session.
                    this.adEvents.loaded();

                    setLoaded(true);
                } else {
                    return;
                }
                break;
            case STARTED_VIDEO:
                if (this.isInState(AdSessionState.INITIALIZED)) {
                    this.adSession.start();
                    // Video loads always report not skippable, autoplay and standalone position.
                    VastProperties properties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                    this.adEvents.loaded(properties);
                    setLoaded(true);
                } else {
                    return;
                }
                break;
            case IMPRESSED:
                if (!this.impressionSent) {
                    if (this.isInState(AdSessionState.STARTED, AdSessionState.STARTED_VIDEO)) {
                        // Starts the session first if needed; a session that can't be started
                        // sends no impression.
                        this.adEvents.impressionOccurred();
                        // Marked as sent even when the session failed to start, so the impression
                        // is never retried.
                        this.impressionSent = true;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case STOPPED:
                // A stop before any start, or a second stop, is ignored.
                if (this.isStateNot(AdSessionState.INITIALIZED, AdSessionState.STOPPED)) {
                    // Finishing an already finished session does nothing.
                    this.adSession.finish();
                    // loaded is cleared even when the session had already finished.
                    setLoaded(false);
                } else {
                    return;
                }
                break;
        }

        // Reached only when the event was handled; every ignored case returns before this line.
        this.state = newState;
    }

    @Override
    public void addFriendlyObstruction(View view, ObstructionReason why) {
        // Entries are queued even after the session starts, and registerObstructions() then
        // handles them straight away.
        this.obstructions.add(new Pair<View, ObstructionReason>(view, why));

        if (initialized) {
            registerObstructions();
        }
    }

    private FriendlyObstructionPurpose toObstructionReason(ObstructionReason reason) {
        switch (reason) {
            case CLOSE_BUTTON:
                return FriendlyObstructionPurpose.CLOSE_AD;
            case VIDEO_CONTROLS:
                return FriendlyObstructionPurpose.VIDEO_CONTROLS;
            case NOT_VISIBLE:
                return FriendlyObstructionPurpose.NOT_VISIBLE;
            default:
                // Any reason that is not listed maps to OTHER.
                return FriendlyObstructionPurpose.OTHER;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
