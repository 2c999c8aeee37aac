package com.tappx.ads;

/**
 * A click on an ad.
 */
public final class ClickInfo {
}
