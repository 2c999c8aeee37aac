package com.tappx.ads;

/**
 * Location of the device for requests. The SDK sends none.
 */
public final class LocationProvider {
}
