package com.tappx.ads;

/**
 * Validation of ad responses.
 */
public final class AdValidator {
}
