// Stand-in for the IAB Open Measurement SDK's public enum adsession.FriendlyObstructionPurpose (the OM SDK is shipped per
// partner and is not served by any registry).
package com.iab.omid.library.tappx.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
