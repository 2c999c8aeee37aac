/* Stand-in for the IMA SDK's AdError (not served here): the error an AdErrorEvent carries. */
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
