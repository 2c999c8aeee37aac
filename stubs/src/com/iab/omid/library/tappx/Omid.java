// Stand-in for the IAB Open Measurement SDK's public class Omid (the OM SDK is shipped per partner
// and is not served by any registry); only the members the Tappx SDK's code calls.
package com.iab.omid.library.tappx;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
