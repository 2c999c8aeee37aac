package com.tappx.ads;

/**
 * The SDK's encoded strings stay encoded in this build: decode hands its argument back as it is.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
