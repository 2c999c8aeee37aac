/*
 * Process-wide pair of executors: a single background thread for work and a Handler on the main
 * looper for posting results back, reached through getInstance.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and posts results back to it.
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    /**
     * A single thread runs background tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable runs later on the main thread, not inline, even when the caller is already
        // on it.
        mainHandler.post(runnable);
    }
}
