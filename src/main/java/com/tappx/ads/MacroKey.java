/*
 * Lists macro keys whose toString returns the uppercase token, so ERROR_CODE prints ERRORCODE.
 */
package com.tappx.ads;

public enum MacroKey {

    ERROR_CODE("ERRORCODE"),
    CONTENT_PLAYHEAD("CONTENTPLAYHEAD"),
    CACHE_BUSTING("CACHEBUSTING"),
    ASSET_URI("ASSETURI"),
    ;

    private final String key;

    MacroKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return this.key;
    }

}
