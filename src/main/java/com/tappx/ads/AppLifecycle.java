/*
 * Holds one process-wide Builder, created lazily from the application context.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * App lifecycle state of the SDK's request parameters.
 */
public final class AppLifecycle {
    private AppLifecycle() {
    }

    public static final class Builder {
        private static volatile Builder instance;

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Double-checked locking on the volatile field creates one instance; the first caller's
         * context is used, and later context arguments are ignored.
         */
        public static Builder getInstance(Context context) {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null) {
                        // The application context is kept rather than the argument, so an Activity
                        // passed here is not held by the singleton.
                        instance = new Builder(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }
    }
}
