package com.tappx.ads;

import android.view.View;

/**
 * Viewability measurement of one ad.
 */
public interface AdTracker {
    void start();

    boolean isLoaded();

    void sendImpression();

    void stop();

    void addFriendlyObstruction(View view, ObstructionReason reason);

    /**
     * Clicks are not measured unless a tracker says otherwise.
     */
    default void onClick(View view, ClickInfo click) {
    }
}
