package com.tappx.ads;

/**
 * Kind of ad requested from the server.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
