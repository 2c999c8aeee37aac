// Stand-in for the Tappx SDK's public class com.tappx.sdk.android.AdRequest (the SDK is not served
// by any registry); only the members the SDK's own code calls.
package com.tappx.sdk.android;

public class AdRequest {
    private boolean testAds;
    private String endpoint;

    public AdRequest useTestAds(boolean useTestAds) {
        this.testAds = useTestAds;
        return this;
    }

    public AdRequest setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public boolean isUseTestAds() {
        return testAds;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
