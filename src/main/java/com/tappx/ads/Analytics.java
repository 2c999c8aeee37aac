/*
 * Holds the Context handed in at construction, exposed as a public field.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * SDK analytics.
 */
public final class Analytics {
    public final Context context;

    public Analytics(Context context) {
        this.context = context;
    }
}
