// Stand-in for the Tappx SDK's public interface
// com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequestInitializer (the SDK is not served
// by any registry); the SDK's own code only returns it.
package com.tappx.sdk.android.vastgenerator;

public interface TappxVastGeneratorRequestInitializer {
}
