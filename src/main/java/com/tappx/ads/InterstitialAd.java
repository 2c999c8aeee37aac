/*
 * An HTML ad from a server response, holding the markup, its width and its height, with the expiry
 * time kept by AdResponse.
 */
package com.tappx.ads;

/**
 * An HTML interstitial of a server response.
 */
public class InterstitialAd extends AdResponse {
    private final String html;
    private final int width;
    private final int height;

    public InterstitialAd(long expiryTime, String html, int width, int height) {
        super(expiryTime);
        this.html = html;
        this.width = width;
        this.height = height;
    }

    /**
     * The markup to show.
     */
    public String getUrl() {
        // Returns the markup itself, the same string as getContent, not a link.
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContent() {
        return html;
    }
}
