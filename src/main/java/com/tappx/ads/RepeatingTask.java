/*
 * Runs onTick on a Handler, then re-posts itself with the current delay until stopped. The first
 * tick is posted without delay.
 */
package com.tappx.ads;

import android.os.Handler;

public abstract class RepeatingTask implements Runnable {
    /* Private variables */
    public final Handler handler;
    private volatile boolean scheduled;
    private volatile long delay;

    /* Constructor */
    public RepeatingTask(Handler handler) {
        this.handler = handler;
    }

    /* Abstract methods */
    public abstract void onTick();

    /* Public methods */
    public void start(long delay) {
        this.delay = delay;

        // Calling start again while running only changes the delay used by the next re-post.
        if (scheduled) return;

        scheduled = true;
        handler.post(this);
    }

    public void stop() {
        scheduled = false;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // A run already queued when stop was called does nothing, because it exits before ticking.
        if (!scheduled) return;

        onTick();
        handler.postDelayed(this, delay);
    }
}
