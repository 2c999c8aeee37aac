package com.tappx.ads;

/**
 * Handle of a server call in flight, used to cancel it.
 */
public interface Pending {
    void cancel();
}
