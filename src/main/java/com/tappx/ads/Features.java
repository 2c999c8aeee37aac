/*
 * Compile-time feature switches; each Flag carries a fixed enabled value.
 */
package com.tappx.ads;

/**
 * Switchable features of the SDK.
 */
public final class Features {
    private Features() {
    }

    public enum Flag {
        /**
         * Open measurement is switched on.
         */
        OPEN_MEASUREMENT(true);

        public final boolean enabled;

        Flag(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
