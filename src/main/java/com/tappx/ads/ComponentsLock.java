package com.tappx.ads;

/**
 * Monitor of the one-time creation of AppComponents.
 */
public final class ComponentsLock {
    private ComponentsLock() {
    }
}
