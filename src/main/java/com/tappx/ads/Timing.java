/*
 * Millisecond constants for advertising-ID caching and for the bounds of the refresh interval.
 */
package com.tappx.ads;

import java.util.concurrent.TimeUnit;

/**
 * Time constants of the SDK, in milliseconds.
 */
public final class Timing {
    public static final long ADVERTISING_ID_CACHE_TIME = TimeUnit.MINUTES.toMillis(30);

    private Timing() {
    }

    public static final class Defaults {
        /**
         * 10 s is 10,000 ms and 30 min is 1,800,000 ms; the 10-minute default of 600,000 ms lies
         * between them.
         */
        public static final long MIN_REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(10);
        public static final long MAX_REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(30);
        public static final long DEFAULT_REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(10);

        private Defaults() {
        }
    }
}
