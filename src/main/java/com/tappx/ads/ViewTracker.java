package com.tappx.ads;

/**
 * Base of trackers driven by view events; a disabled tracker ignores them.
 */
public abstract class ViewTracker {
    protected boolean enabled = true;
}
