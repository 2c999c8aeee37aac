/*
 * Immutable parameters of one ad request, built by AdResolver, which sets testAds false and
 * endpoint null when the load call has no AdRequest.
 */
package com.tappx.ads;

/**
 * Parameters of one ad request.
 */
public final class AdRequestParams {
    public final String adUnit;
    public final AdType adType;
    public final String adSize;
    public final boolean testAds;
    public final String endpoint;

    public AdRequestParams(String adUnit, AdType adType, String adSize, boolean testAds, String endpoint) {
        this.adUnit = adUnit;
        this.adType = adType;
        this.adSize = adSize;
        this.testAds = testAds;
        this.endpoint = endpoint;
    }
}
