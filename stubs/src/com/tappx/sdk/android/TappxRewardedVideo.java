// Stand-in for the Tappx SDK's public class com.tappx.sdk.android.TappxRewardedVideo (the SDK is
// not served by any registry); the SDK's own code only passes it to the listener.
package com.tappx.sdk.android;

public class TappxRewardedVideo {
}
