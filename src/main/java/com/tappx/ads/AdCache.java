/*
 * Holds a context and a preferences store, both fixed at construction in public fields; nothing
 * here reads or writes them.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of loaded ads.
 */
public final class AdCache {
    public final Context context;
    public final SharedPreferences prefs;

    public AdCache(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }
}
