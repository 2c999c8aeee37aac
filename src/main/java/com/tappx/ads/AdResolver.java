package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Turns a load call into the parameters of an ad request.
 */
public class AdResolver implements RequestFactory {
    @Override
    public AdRequestParams create(String adUnit, AdType adType, String adSize, AdRequest adRequest) {
        boolean testAds = adRequest != null && adRequest.isUseTestAds();
        String endpoint = adRequest != null ? adRequest.getEndpoint() : null;
        return new AdRequestParams(adUnit, adType, adSize, testAds, endpoint);
    }
}
