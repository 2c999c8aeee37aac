/*
 * Supplies a PlaybackAccess built from a parental-control handler and a user-capabilities
 * controller provider. Both are resolved only when get() runs, and each call yields a new
 * instance.
 */
package com.milevo.tvapp.playback;

import app.providers.UserCapabilitiesControllerProvider;

/**
 * Builds the playback access check from the parental check and the user's capabilities.
 */
public final class c0_2 implements javax.inject.Provider<PlaybackAccess> {

    private final javax.inject.Provider parentalControlHandler;
    private final javax.inject.Provider userCapabilitiesControllerProvider;

    public c0_2(javax.inject.Provider parentalControlHandler,
            javax.inject.Provider userCapabilitiesControllerProvider) {
        this.parentalControlHandler = parentalControlHandler;
        this.userCapabilitiesControllerProvider = userCapabilitiesControllerProvider;
    }

    /**
     * The raw providers make these casts the place where a wrongly bound type would fail, with
     * ClassCastException.
     */
    @Override
    public PlaybackAccess get() {
        return new PlaybackAccess((ParentalControlHandler) parentalControlHandler.get(),
                (UserCapabilitiesControllerProvider) userCapabilitiesControllerProvider.get());
    }
}
