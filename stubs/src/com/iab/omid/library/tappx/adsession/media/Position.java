// Stand-in for the IAB Open Measurement SDK's public enum adsession.media.Position (the OM SDK is
// shipped per partner and is not served by any registry).
package com.iab.omid.library.tappx.adsession.media;

public enum Position {
    STANDALONE
}
