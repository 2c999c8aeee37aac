package com.tappx.ads;

import android.os.Handler;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
    private Measurement.Session adSession;
    public Measurement.SessionEvents adEvents;

    public boolean loaded;
    public boolean initialized = false;

    public abstract Measurement.Session createAdSession();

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

        Measurement.Session session = createAdSession();
        this.adSession = session;
        Measurement.ViewNode node = (Measurement.ViewNode) session;
        Checks.Verify.checkNotNull(session, "AdSession is null");
        // A session may own only one SessionEvents, so running startSession() again on the same
        // session throws.
        if (node.publisher.adEvents != null) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        Checks.Verify.checkNotFinished(node);
        Measurement.SessionEvents events = new Measurement.SessionEvents(node);
        node.publisher.adEvents = events;
        this.adEvents = events;

        // Register the ad view, taking it away from any other session that tracks the same view.
        Measurement.ViewNode target = (Measurement.ViewNode) this.adSession;
        if (!target.finished) {
            Checks.Verify.checkNotNull(this.adView, "AdView is null");
            if (target.getAdView() != this.adView) {
                target.adViewRef = new References.ViewReference(this.adView);
                Bridge.Publisher publisher = target.publisher;
                publisher.changedAtNanos = System.nanoTime();
                publisher.state = 1;
                Collection<Measurement.ViewNode> sessions = Tracking.SessionRegistry.INSTANCE.getSessions();
                if (sessions != null && !sessions.isEmpty()) {
                    for (Measurement.ViewNode other : sessions) {
                        // Any other session tracking this same view drops its reference, so the
                        // view stays with a single session.
                        if (other != target && other.getAdView() == this.adView) {
                            other.adViewRef.clear();
                        }
                    }
                }
            }
        }
        // Flushes any obstructions queued before the session existed.
        this.registerObstructions();
    }


    // Called by the AbstractAdSession.
    //
    // This is to make sure that anything registered with addFriendlyObstruction() that happened before startSession() is also considered.
    private void registerObstructions() {

        for (Pair<View, ObstructionReason> entry : this.obstructions) {
            View view = entry.first;
            Measurement.FriendlyReason purpose = toObstructionReason(entry.second);
            Measurement.ViewNode session = (Measurement.ViewNode) this.adSession;
            if (session.finished) {
                continue;
            }
            if (view == null) {
                throw new IllegalArgumentException("FriendlyObstruction is null");
            }
            if (!Measurement.ViewNode.REASON_PATTERN.matcher(" ").matches()) {
                throw new IllegalArgumentException("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space");
            }
            // Only add the view if the session doesn't already have it.
            Iterator iterator = session.obstructions.iterator();
            Tracking.Obstruction match = null;
            while (iterator.hasNext()) {
                Tracking.Obstruction candidate = (Tracking.Obstruction) iterator.next();
                if (candidate.viewRef.get() == view) {
                    match = candidate;
                    break;
                }
            }
            if (match == null) {
                session.obstructions.add(new Tracking.Obstruction(view, purpose));
            }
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
                    Measurement.SessionEvents events = this.adEvents;
                    Checks.Verify.checkLoadable(events.session);
                    Checks.Verify.checkActive(events.session);
                    Measurement.ViewNode session = events.session;
                    // This session-level flag also rejects a loaded event that was already sent
                    // through this session by another route.
                    if (session.loadedEventSent) {
                        throw new IllegalStateException("Loaded event can only be sent once");
                    }
                    Bridge.Publisher publisher = session.publisher;
                    Tracking.Commands.INSTANCE.send(publisher.getWebView(), "publishLoadedEvent");
                    session.loadedEventSent = true;

                    setLoaded(true);
                } else {
                    return;
                }
                break;
            case STARTED_VIDEO:
                if (this.isInState(AdSessionState.INITIALIZED)) {
                    this.adSession.start();
                    Vast.Position position = Vast.Position.STANDALONE;
                    Measurement.SessionEvents events = this.adEvents;
                    Checks.Verify.checkLoadable(events.session);
                    Checks.Verify.checkActive(events.session);
                    Measurement.ViewNode session = events.session;
                    // Video loads always report not skippable, autoplay and standalone position. A
                    // JSON error is only logged, and the event is still sent.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("skippable", false);
                        properties.put("autoPlay", true);
                        properties.put("position", position);
                    } catch (JSONException e) {
                        Logs.Logger.error("VastProperties: JSON error", e);
                    }
                    if (session.loadedEventSent) {
                        throw new IllegalStateException("Loaded event can only be sent once");
                    }
                    Bridge.Publisher publisher = session.publisher;
                    Tracking.Commands.INSTANCE.send(publisher.getWebView(), "publishLoadedEvent", properties);
                    session.loadedEventSent = true;
                    setLoaded(true);
                } else {
                    return;
                }
                break;
            case IMPRESSED:
                if (!this.impressionSent) {
                    if (this.isInState(AdSessionState.STARTED, AdSessionState.STARTED_VIDEO)) {
                        Measurement.SessionEvents events = this.adEvents;
                        Checks.Verify.checkNotFinished(events.session);
                        Checks.Verify.checkActive(events.session);
                        if (!events.session.isStarted()) {
                            try {
                                events.session.start();
                            } catch (Exception e) {
                                // A session that can't be started sends no impression.
                            }
                        }
                        if (events.session.isStarted()) {
                            Measurement.ViewNode session = events.session;
                            if (session.impressionEventSent) {
                                throw new IllegalStateException("Impression event can only be sent once");
                            }
                            Bridge.Publisher publisher = session.publisher;
                            Tracking.Commands.INSTANCE.send(publisher.getWebView(), "publishImpressionEvent");
                            session.impressionEventSent = true;
                        }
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
                    Measurement.ViewNode nativeSessionHandler = (Measurement.ViewNode) this.adSession;
                    if (!nativeSessionHandler.finished) {
                        nativeSessionHandler.adViewRef.clear();
                        if (!nativeSessionHandler.finished) {
                            nativeSessionHandler.obstructions.clear();
                        }
                        nativeSessionHandler.finished = true;
                        Bridge.Publisher publisher = nativeSessionHandler.publisher;
                        Tracking.Commands.INSTANCE.send(publisher.getWebView(), "finishSession");
                        Tracking.SessionRegistry registry = Tracking.SessionRegistry.INSTANCE;
                        // The count is read before removal, so shutdown runs only when the active
                        // sessions go from some to none.
                        boolean hadActiveSessions = registry.hasActiveSessions();
                        registry.sessions.remove(nativeSessionHandler);
                        registry.activeSessions.remove(nativeSessionHandler);
                        // Shut down tracking once the last active session is gone.
                        if (hadActiveSessions && !registry.hasActiveSessions()) {
                            Tracking.Manager manager = Tracking.Manager.getInstance();
                            Scanning.Scanner scanner = Scanning.Scanner.INSTANCE;
                            Handler workerHandler = Scanning.Scanner.workerHandler;
                            if (workerHandler != null) {
                                workerHandler.removeCallbacks(Scanning.Scanner.scanTask);
                                Scanning.Scanner.workerHandler = null;
                            }
                            scanner.results.clear();
                            Scanning.Scanner.mainHandler.post(new Scanning.StopTask(scanner));
                            Tracking.State trackingState = Tracking.State.INSTANCE;
                            trackingState.started = false;
                            trackingState.foreground = false;
                            trackingState.observer = null;
                            Observers.SettingsObserver settingsObserver = manager.settingsObserver;
                            settingsObserver.context.getContentResolver().unregisterContentObserver(settingsObserver);
                        }
                        // The publisher is released only after finishSession has been sent through
                        // its web view.
                        nativeSessionHandler.publisher.release();
                        nativeSessionHandler.publisher = null;
                    }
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

    private Measurement.FriendlyReason toObstructionReason(ObstructionReason reason) {
        switch (reason) {
            case CLOSE_BUTTON:
                return Measurement.FriendlyReason.CLOSE_AD;
            case VIDEO_CONTROLS:
                return Measurement.FriendlyReason.VIDEO_CONTROLS;
            case NOT_VISIBLE:
                return Measurement.FriendlyReason.NOT_VISIBLE;
            default:
                // Any reason that is not listed maps to OTHER.
                return Measurement.FriendlyReason.OTHER;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
