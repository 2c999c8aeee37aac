package com.tappx.ads;

/**
 * One ad of a server response.
 */
public class AdResponse {
    private final long expiryTime;

    /**
     * @param expiryTime epoch milliseconds after which the ad must not be shown, 0 for none
     */
    public AdResponse(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
