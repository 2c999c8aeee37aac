package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Helper Handler that will tick after the designated interval
 *
 */
public class RefreshTimer {
    private final Handler handler;
    private long startTime;
    private long elapsed;
    private long interval;
    private final long maxInterval;
    private final long minInterval;
    private final long initialInterval;
    private boolean running = true;
    private TickListener listener;

    /**
     * A tick clears the accumulated time, so the next schedule waits a full interval.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed = 0;
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    /**
     * Constructor needs a handler, the interval limits and the initial interval.
     * @param handler the working handler
     * @param interval the initial interval, kept between min and max
     */
    public RefreshTimer(Handler handler, long min, long max, long interval) {
        this.handler = handler;

        // The limits must be set before setInterval, or the clamp would compare against zero.
        minInterval = min;
        maxInterval = max;
        initialInterval = interval;

        setInterval(interval);
    }

    public RefreshTimer(long min, long max, long interval) {
        this(new Handler(Looper.getMainLooper()), min, max, interval);
    }

    /**
     * Schedules a tick after the remaining part of the interval
     */
    public void schedule() {
        if (!running) {
            return;
        }

        // Waits only what is left of the interval. For example, interval 30000 with 10000 already
        // elapsed posts after 20000.
        long delay = interval;
        if (elapsed > 0 && elapsed < delay) {
            delay -= elapsed;
        }

        // Removes any earlier tick, so at most one is pending.
        cancelScheduled();
        handler.postDelayed(tick, delay);

        startTime = now();
    }

    /**
     * Stops ticking the handler and restarts it with the interval
     */
    public void restart() {
        // No-op while disabled by setRunning(false).
        if (!running) {
            return;
        }

        elapsed = 0;
        schedule();
    }

    /**
     * Stops ticking the handler
     */
    public void pause() {
        // The elapsed time is thrown away, so scheduling after a pause waits the full interval.
        // accumulate() keeps it.
        accumulate();
        elapsed = 0;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels the pending tick and adds the time passed since the last schedule to the elapsed time
     */
    public void accumulate() {
        cancelScheduled();
        // Adds the time since the last schedule() call.
        elapsed = elapsed + (now() - startTime);
    }

    public void setRunning(boolean enabled) {
        running = enabled;

        // Disabling also cancels the pending tick. Enabling does not reschedule.
        if (enabled == false)
            pause();
    }

    public interface TickListener {
        void onTick();
    }

    /* Getters & Setters */
    public void setInterval(long interval) {
        // Clamps into [min, max]. For example, with min 10 and max 100, 5 becomes 10 and 500
        // becomes 100.
        if (interval < minInterval) {
            interval = minInterval;
        }
        if (interval > maxInterval) {
            interval = maxInterval;
        }
        this.interval = interval;
    }

    /* Helpers */

    private long now() {
        return System.currentTimeMillis();
    }

    private void cancelScheduled() {
        handler.removeCallbacks(tick);
    }

    public void reset() {
        // Restores the constructor interval, clamped again.
        setInterval(initialInterval);
    }
}
