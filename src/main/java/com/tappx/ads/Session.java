/*
 * Holds the context that an SDK session was created with.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * The SDK session.
 */
public final class Session {
    public final Context context;

    public Session(Context context) {
        this.context = context;
    }
}
