// Stand-in for the Tappx SDK's public class
// com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest (the SDK is not served by any
// registry); only the members the SDK's own code calls.
package com.tappx.sdk.android.vastgenerator;

public class TappxVastGeneratorRequest {
    private final String hostUrl;

    public TappxVastGeneratorRequest(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }
}
