package com.tappx.ads;

/**
 * Log of ad events.
 */
public final class AdEventLogger {
}
