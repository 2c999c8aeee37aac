package com.tappx.ads;

/**
 * Monitors of one-time SDK set-up.
 */
public final class Initialization {
    private Initialization() {
    }

    public static final class InitLock {
        private InitLock() {
        }
    }
}
