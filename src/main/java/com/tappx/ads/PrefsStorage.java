/*
 * Holds the SharedPreferences that the SDK reads and writes, exposed as they are.
 */
package com.tappx.ads;

import android.content.SharedPreferences;

/**
 * The SDK's preferences.
 */
public final class PrefsStorage {
    public final SharedPreferences prefs;

    public PrefsStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
