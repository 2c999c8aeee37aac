// Stand-in for the Tappx SDK's public class com.tappx.sdk.android.Tappx (the SDK is not served by
// any registry); only the members the SDK's own code calls.
package com.tappx.sdk.android;

public final class Tappx {
    private static final String VERSION = "4.0.0";

    private Tappx() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
