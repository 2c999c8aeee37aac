package com.tappx.ads;

/**
 * Factory of ad network requests.
 */
public final class AdRequestFactory {
}
