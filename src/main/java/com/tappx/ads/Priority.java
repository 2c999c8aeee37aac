package com.tappx.ads;

/**
 * Order in which queued requests are sent; higher first.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
