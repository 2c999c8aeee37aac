/*
 * Each get builds a new consent details view model, asking the ten providers in constructor order,
 * scheduler first and deviceSpecProvider last. The providers are untyped, so each value is cast at
 * get time. A provider wired to the wrong type fails there with ClassCastException, not at
 * construction.
 */
package wd;

import app.devices.DeviceSource;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.secureaccess.SecureAccessRepository;
import com.milevo.android.data.model.Service;
import device.DeviceSpecProvider;
import id.UserDao;
import scheduling.Scheduler;
import xc.AccountApi;

/**
 * Builds the consent details view model from its ten inputs.
 */
public final class s_2 implements javax.inject.Provider<ConsentDetailsViewModel> {

    /**
     * Each field is named after the constructor parameter it fills, so the slot order can be
     * checked against ConsentDetailsViewModel.
     */
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider secureAccessRepository;
    private final javax.inject.Provider accountApi;
    private final javax.inject.Provider userDao;
    private final javax.inject.Provider preferenceStore;
    private final javax.inject.Provider logger;
    private final javax.inject.Provider consentStore;
    private final javax.inject.Provider deviceSource;
    private final javax.inject.Provider service;
    private final javax.inject.Provider deviceSpecProvider;

    /**
     * Only stores the providers; none is called until get.
     */
    public s_2(javax.inject.Provider scheduler, javax.inject.Provider secureAccessRepository,
            javax.inject.Provider accountApi, javax.inject.Provider userDao, javax.inject.Provider preferenceStore,
            javax.inject.Provider logger, javax.inject.Provider consentStore, javax.inject.Provider deviceSource,
            javax.inject.Provider service, javax.inject.Provider deviceSpecProvider) {
        this.scheduler = scheduler;
        this.secureAccessRepository = secureAccessRepository;
        this.accountApi = accountApi;
        this.userDao = userDao;
        this.preferenceStore = preferenceStore;
        this.logger = logger;
        this.consentStore = consentStore;
        this.deviceSource = deviceSource;
        this.service = service;
        this.deviceSpecProvider = deviceSpecProvider;
    }

    @Override
    public ConsentDetailsViewModel get() {
        // The ConsentStore also comes from a provider, so whether view models share one store
        // depends on what consentStore returns.
        return new ConsentDetailsViewModel((Scheduler) scheduler.get(), (SecureAccessRepository) secureAccessRepository.get(),
                (AccountApi) accountApi.get(), (UserDao) userDao.get(), (PreferenceStore) preferenceStore.get(),
                (Logger) logger.get(), (ConsentStore) consentStore.get(), (DeviceSource) deviceSource.get(),
                (Service) service.get(), (DeviceSpecProvider) deviceSpecProvider.get());
    }
}
