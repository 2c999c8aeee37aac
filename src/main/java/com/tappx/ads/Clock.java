package com.tappx.ads;

import android.os.SystemClock;

/**
 * Monotonic time source for expiring values.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
