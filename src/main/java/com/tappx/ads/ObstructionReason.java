package com.tappx.ads;

/**
 * Why a view placed over an ad does not count against its viewability.
 */
public enum ObstructionReason {
    CLOSE_BUTTON,
    VIDEO_CONTROLS,
    NOT_VISIBLE,
    OTHER
}
