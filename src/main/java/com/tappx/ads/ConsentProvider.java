package com.tappx.ads;

import android.content.SharedPreferences;

/**
 * Source of the stored consent strings sent with the consent request.
 */
public class ConsentProvider {
    public final SharedPreferences prefs;

    public ConsentProvider(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
