package com.tappx.ads;

/**
 * Object on whose behalf an ad container waits; PendingRequests holds it weakly.
 */
public interface RequestOwner {
}
