package com.tappx.ads;

/**
 * Counts the ad requests sent.
 */
public interface Tracker {
    void track();
}
