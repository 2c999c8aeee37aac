// Stand-in for the IAB Open Measurement SDK's public API (the OM SDK is shipped per partner and is
// not served by any registry); only the members the Tappx SDK's code calls. Nothing is measured:
// the session keeps its state and enforces the order of its calls.
package com.iab.omid.library.tappx.adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<WeakReference<View>> obstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private AdEvents adEvents;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.tappx.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("AdSessionConfiguration is null");
        }
        if (context == null) {
            throw new IllegalArgumentException("AdSessionContext is null");
        }
        return new AdSession(configuration, context);
    }

    /**
     * In the Open Measurement SDK, start begins measurement for the session, while this stub only
     * sets a flag.
     */
    public void start() {
        if (!finished) {
            started = true;
        }
    }

    /**
     * The OM SDK also ends measurement here, while this stub only drops its view references and
     * marks the session finished.
     */
    public void finish() {
        if (finished) {
            return;
        }
        if (adView != null) {
            adView.clear();
        }
        obstructions.clear();
        finished = true;
    }

    public void registerAdView(View view) {
        if (finished) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("AdView is null");
        }
        adView = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        for (WeakReference<View> obstruction : obstructions) {
            if (obstruction.get() == view) {
                return;
            }
        }
        obstructions.add(new WeakReference<>(view));
    }

    boolean isStarted() {
        return started;
    }

    boolean isFinished() {
        return finished;
    }

    void attach(AdEvents events) {
        if (adEvents != null) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        adEvents = events;
    }
}
