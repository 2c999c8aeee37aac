/*
 * Subclasses do the loading by overriding load, which loadAd calls after keeping the listener. The
 * base load, onViewAttached and destroy do nothing, release only calls destroy, and getTimeout
 * returns the default for every response. A Factory pairs supports, which checks a response, with
 * create.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Loads and shows one ad of a format from its server response.
 */
public abstract class AdController<T> {
    /**
     * Ten seconds, held as 10 000 milliseconds.
     */
    private static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    private final StringCallback callback;
    private Listener listener;

    public AdController(StringCallback callback) {
        this.callback = callback;
    }

    public StringCallback getCallback() {
        return callback;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Keeps the listener for later callbacks, then loads.
     */
    public void loadAd(Context context, Listener listener, T response) {
        // Stored first, so getListener already returns it while load runs and for later events.
        this.listener = listener;
        load(context, listener, response);
    }

    public void load(Context context, Listener listener, T response) {
    }

    public long getTimeout(T response) {
        return DEFAULT_TIMEOUT;
    }

    public void onViewAttached(View view, ObstructionReason reason) {
    }

    public void release() {
        destroy();
    }

    public void destroy() {
    }

    public interface Listener {
        void onAdLoaded(Object ad);

        void onAdClicked();

        void onAdExpanded();

        void onAdClosed();

        void onAdFailed(LoadError error);
    }

    public interface Factory<T> {
        AdController<T> create();

        boolean supports(AdResponse response);
    }
}
