package com.tappx.ads;

/**
 * Facts about the user set by the developer. None are set in this build.
 */
public final class UserSettings {
}
