package com.tappx.ads;

/**
 * Remote configuration of the SDK.
 */
public final class Config {
    public final UrlBuilder requestBuilder;

    public Config(UrlBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }
}
