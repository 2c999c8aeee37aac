/*
 * The private constructor keeps AdOptions from being made, so it only scopes Builder. Builder
 * holds four parts in public final fields set at construction. AdRepositoryImpl takes a Builder in
 * its constructor and stores it.
 */
package com.tappx.ads;

/**
 * Options of the ad repository.
 */
public final class AdOptions {
    private AdOptions() {
    }

    public static final class Builder {
        public final DeviceInfo.Provider deviceInfoProvider;
        public final PrefsStorage storage;
        public final ClockProvider.Factory clockFactory;
        public final SessionStore.Factory sessionStore;

        public Builder(DeviceInfo.Provider deviceInfoProvider, PrefsStorage storage, ClockProvider.Factory clockFactory, SessionStore.Factory sessionStore) {
            this.deviceInfoProvider = deviceInfoProvider;
            this.storage = storage;
            this.clockFactory = clockFactory;
            this.sessionStore = sessionStore;
        }
    }
}
