/* Stand-in for the IMA SDK's VideoAdPlayer (not served here): the callback type the loader takes. */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
    }
}
