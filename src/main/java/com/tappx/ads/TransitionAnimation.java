package com.tappx.ads;

/**
 * Entry animation of a full-screen ad.
 */
public enum TransitionAnimation {
    NONE,
    RANDOM,
    FROM_LEFT,
    FROM_RIGHT,
    FROM_LEFT_BOUNCE,
    FROM_RIGHT_BOUNCE
}
