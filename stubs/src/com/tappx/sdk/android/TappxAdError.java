// Stand-in for the Tappx SDK's public enum com.tappx.sdk.android.TappxAdError (the SDK is not
// served by any registry).
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    SERVER_ERROR,
    DEVELOPER_ERROR,
    UNSPECIFIED
}
