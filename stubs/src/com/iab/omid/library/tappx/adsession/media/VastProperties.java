// Stand-in for the IAB Open Measurement SDK's public class adsession.media.VastProperties (the OM
// SDK is shipped per partner and is not served by any registry); it only carries its values.
package com.iab.omid.library.tappx.adsession.media;

public final class VastProperties {
    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(false, null, autoPlay, position);
    }
}
