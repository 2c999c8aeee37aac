/*
 * Holds the values a VAST generator request is set up with: a loader and two strings in public
 * final fields.
 */
package com.tappx.ads;

import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequestInitializer;

/**
 * Initializers of VAST generator requests.
 */
public final class VastRequests {
    /**
     * Only the nested type is used, so the outer class is never instantiated.
     */
    private VastRequests() {
    }

    public static final class Initializer implements TappxVastGeneratorRequestInitializer {
        public final InstreamAdUrlLoader loader;
        public final String first;
        public final String second;

        public Initializer(InstreamAdUrlLoader loader, String first, String second) {
            this.loader = loader;
            this.first = first;
            this.second = second;
        }
    }
}
