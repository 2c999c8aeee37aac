/*
 * Groups the collaborators that supply the parameters added to each ad request.
 */
package com.tappx.ads;

/**
 * Parameters added to every ad request.
 */
public final class RequestParams {
    private RequestParams() {
    }

    /**
     * A plain holder of seven collaborators, stored as given and exposed as public final fields.
     * Nothing is checked here, so a null passed in is kept as null. Construction order doesn't
     * matter, because the factory only keeps references.
     */
    public static final class Factory {
        public final EventSink eventSink;
        public final TrackerModule.Factory trackerFactory;
        public final DeviceInfo.Provider deviceInfoProvider;
        public final SessionStore.Factory sessionStore;
        public final Reporter.Factory reporterFactory;
        public final AppLifecycle.Builder lifecycleBuilder;
        public final ClockProvider.Factory clockFactory;

        public Factory(EventSink eventSink, TrackerModule.Factory trackerFactory, DeviceInfo.Provider deviceInfoProvider, SessionStore.Factory sessionStore, Reporter.Factory reporterFactory, AppLifecycle.Builder lifecycleBuilder, ClockProvider.Factory clockFactory) {
            this.eventSink = eventSink;
            this.trackerFactory = trackerFactory;
            this.deviceInfoProvider = deviceInfoProvider;
            this.sessionStore = sessionStore;
            this.reporterFactory = reporterFactory;
            this.lifecycleBuilder = lifecycleBuilder;
            this.clockFactory = clockFactory;
        }
    }
}
