/*
 * Creates a new LoginViewModel on every get call, taking each of the twelve dependencies from its
 * own provider at that moment. The providers are raw, so each value is cast to the constructor's
 * parameter type. A provider that yields the wrong type fails with a ClassCastException only when
 * get runs, not when this factory is built.
 */
package lg;

import app.home.AppStateChecker;
import app.home.AppStateSource;
import app.home.ConfigRepositoryHolder;
import app.log.Logger;
import app.preferences.PreferenceStore;
import com.milevo.android.data.model.Service;
import device.DeviceSpecProvider;
import providers.ConfigProvider;
import providers.UserProvider;
import scheduling.Scheduler;
import trackers.AnalyticsSet;
import wd.DeviceStatusUseCase;

/**
 * Builds the login view model from its twelve inputs.
 */
public final class i_2 implements javax.inject.Provider<LoginViewModel> {

    /**
     * Raw providers, one per LoginViewModel constructor parameter; none is called until get.
     */
    private final javax.inject.Provider deviceStatusUseCase;
    private final javax.inject.Provider deviceSpecProvider;
    private final javax.inject.Provider appStateChecker;
    private final javax.inject.Provider getConfigUseCase;
    private final javax.inject.Provider fetchAppsUseCase;
    private final javax.inject.Provider preferenceStore;
    private final javax.inject.Provider userProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider analyticsSet;
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider service;
    private final javax.inject.Provider logger;

    /**
     * Only stores the providers and resolves no dependency. The arguments must come in this order,
     * because get casts each field to a fixed type.
     */
    public i_2(javax.inject.Provider deviceStatusUseCase, javax.inject.Provider deviceSpecProvider,
            javax.inject.Provider appStateChecker, javax.inject.Provider getConfigUseCase,
            javax.inject.Provider fetchAppsUseCase, javax.inject.Provider preferenceStore,
            javax.inject.Provider userProvider, javax.inject.Provider configProvider,
            javax.inject.Provider analyticsSet, javax.inject.Provider scheduler, javax.inject.Provider service,
            javax.inject.Provider logger) {
        this.deviceStatusUseCase = deviceStatusUseCase;
        this.deviceSpecProvider = deviceSpecProvider;
        this.appStateChecker = appStateChecker;
        this.getConfigUseCase = getConfigUseCase;
        this.fetchAppsUseCase = fetchAppsUseCase;
        this.preferenceStore = preferenceStore;
        this.userProvider = userProvider;
        this.configProvider = configProvider;
        this.analyticsSet = analyticsSet;
        this.scheduler = scheduler;
        this.service = service;
        this.logger = logger;
    }

    @Override
    public LoginViewModel get() {
        // Each provider's get is called once per view model, in constructor order. Whether a call
        // returns a shared or a new instance is up to that provider.
        return new LoginViewModel((DeviceStatusUseCase) deviceStatusUseCase.get(),
                (DeviceSpecProvider) deviceSpecProvider.get(),
                (AppStateChecker) appStateChecker.get(),
                (ConfigRepositoryHolder) getConfigUseCase.get(),
                (AppStateSource) fetchAppsUseCase.get(),
                (PreferenceStore) preferenceStore.get(),
                (UserProvider) userProvider.get(),
                (ConfigProvider) configProvider.get(),
                (AnalyticsSet) analyticsSet.get(),
                (Scheduler) scheduler.get(),
                (Service) service.get(),
                (Logger) logger.get());
    }
}
