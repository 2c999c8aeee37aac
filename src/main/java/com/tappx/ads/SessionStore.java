/*
 * Keeps one process-wide factory for session counters, bound to the application context.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Session counters of the SDK's request parameters.
 */
public final class SessionStore {
    private SessionStore() {
    }

    public static final class Factory {
        private static volatile Factory instance;

        private final Context context;

        private Factory(Context context) {
            this.context = context;
        }

        public static Factory getInstance(Context context) {
            // Only the first caller's context is used, through its application context. The
            // volatile field and the second null check inside the lock keep concurrent first calls
            // from building two factories.
            if (instance == null) {
                synchronized (Factory.class) {
                    if (instance == null) {
                        instance = new Factory(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }
    }
}
