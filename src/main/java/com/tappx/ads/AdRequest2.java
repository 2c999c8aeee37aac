package com.tappx.ads;

/**
 * An inline (banner) ad of a server response.
 */
public class AdRequest2 extends AdResponse {
    private final String adUnitId;
    private final String data;
    private final int width;
    private final int height;
    private final int timeoutMs;

    /**
     * @param width width in dp
     * @param height height in dp
     * @param timeoutMs load timeout, 0 or less for the default
     */
    public AdRequest2(long expiryTime, String adUnitId, String data, int width, int height, int timeoutMs) {
        super(expiryTime);
        this.adUnitId = adUnitId;
        this.data = data;
        this.width = width;
        this.height = height;
        this.timeoutMs = timeoutMs;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTimeout() {
        return timeoutMs;
    }
}
