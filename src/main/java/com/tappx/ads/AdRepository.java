package com.tappx.ads;

/**
 * The ad server as the SDK's components see it.
 */
public interface AdRepository extends Adapter {
}
