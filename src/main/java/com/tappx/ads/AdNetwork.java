package com.tappx.ads;

/**
 * Video ad network of the SDK.
 */
public interface AdNetwork {
}
