package com.tappx.ads;

/**
 * Receiver of SDK events.
 */
public interface EventListener {
}
