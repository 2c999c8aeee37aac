/* Stand-in for the IMA SDK's AdMediaInfo (not served here): the ad media a player callback is about. */
package com.google.ads.interactivemedia.v3.api.player;

public final class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
