package com.tappx.ads;

/**
 * Transition types that can be applied to a creative. 
 */
public enum TransitionType {

    /**
     * No transition should be applied. 
     */
    NONE,

    /**
     * A random transition should be applied. 
     */
    RANDOM,

    /**
     * These are directional transitions; each direction also has a _BOUNCE variant.
     */
    LEFT_TO_RIGHT,

    LEFT_TO_RIGHT_BOUNCE,

    RIGHT_TO_LEFT,

    RIGHT_TO_LEFT_BOUNCE,

}
