/*
 * Two ad formats, each giving its name lower-cased, so INLINE becomes inline.
 */
package com.tappx.ads;

import java.util.Locale;

public enum AdFormat {

    INLINE,
    INTERSTITIAL;

    public String toTypeString() {
        return toString().toLowerCase(Locale.US);
    }

}
