package com.tappx.ads;

/**
 * Read access to the SDK's configuration values.
 */
public class TappxConfig {
    private final SdkCore.ConfigStore store;

    public TappxConfig(SdkCore.ConfigStore store) {
        this.store = store;
    }

    public String lookup(String key) {
        return store.get(key);
    }
}
