package com.tappx.ads;

/**
 * Why an ad could not be loaded.
 */
public enum LoadError {
    NO_FILL,
    DEVELOPER_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    UNSPECIFIED
}
