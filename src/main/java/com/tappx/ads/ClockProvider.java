/*
 * Holds one process-wide Factory, created lazily from the application context.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Time source of the SDK's request parameters.
 */
public final class ClockProvider {
    private ClockProvider() {
    }

    public static final class Factory {
        private static volatile Factory instance;

        private final Context context;

        private Factory(Context context) {
            this.context = context;
        }

        /**
         * Double-checked locking on the volatile field creates one instance; the first caller's
         * context is kept, and later context arguments are ignored.
         */
        public static Factory getInstance(Context context) {
            if (instance == null) {
                synchronized (Factory.class) {
                    if (instance == null) {
                        // The application context is stored, not the argument, so a passed
                        // Activity is not held.
                        instance = new Factory(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }
    }
}
