/*
 * Supplies LiveGuideViewModel instances through the javax.inject Provider contract. The fourteen
 * dependency providers are stored at construction. Each call to get asks every one of them for a
 * value, casts it to the matching constructor parameter type and passes the values on in a fixed
 * order. Nothing is cached here, so every get call builds a new view model; whether its
 * dependencies are shared depends on the providers supplied.
 */
package app.event.row;

import app.channels.GetChannelListOnceUseCase;
import app.home.CurrentUserProvider;
import app.home.MediaCatalogHolder;
import app.home.StreamUrlResolver;
import app.home.UserPlanSource;
import app.home.UserRepositoryHolder;
import app.home.UserRepositoryHolder3;
import app.log.Logger;
import app.providers.UserCapabilitiesControllerProvider;
import channels.ChannelLoader;
import kg.LiveGuideViewModel;
import providers.StringProvider;
import providers.UserProvider;
import scheduling.Scheduler;
import wd.AccountObserver;

/**
 * Builds the live guide view model from its fourteen inputs.
 */
public final class g0_2 implements javax.inject.Provider<LiveGuideViewModel> {

    /**
     * These are raw providers, so the element type is not checked at compile time, only by the
     * casts in get; a provider that yields another type fails there with a ClassCastException.
     */
    private final javax.inject.Provider channelLoader;
    private final javax.inject.Provider streamUrlResolver;
    private final javax.inject.Provider userRepositoryHolder;
    private final javax.inject.Provider userProvider;
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider stringProvider;
    private final javax.inject.Provider getUserOnceUseCase;
    private final javax.inject.Provider forceUserUpdateUseCase;
    private final javax.inject.Provider userPlanSource;
    private final javax.inject.Provider getChannelListOnceUseCase;
    private final javax.inject.Provider userCapabilitiesControllerProvider;
    private final javax.inject.Provider accountObserver;
    private final javax.inject.Provider mediaCatalogHolder;
    private final javax.inject.Provider logger;

    /**
     * Arguments are stored as given, with no null checks, so a null provider only shows up when
     * get dereferences it.
     */
    public g0_2(javax.inject.Provider channelLoader, javax.inject.Provider streamUrlResolver,
            javax.inject.Provider userRepositoryHolder, javax.inject.Provider userProvider,
            javax.inject.Provider scheduler, javax.inject.Provider stringProvider,
            javax.inject.Provider getUserOnceUseCase, javax.inject.Provider forceUserUpdateUseCase,
            javax.inject.Provider userPlanSource, javax.inject.Provider getChannelListOnceUseCase,
            javax.inject.Provider userCapabilitiesControllerProvider, javax.inject.Provider accountObserver,
            javax.inject.Provider mediaCatalogHolder, javax.inject.Provider logger) {
        this.channelLoader = channelLoader;
        this.streamUrlResolver = streamUrlResolver;
        this.userRepositoryHolder = userRepositoryHolder;
        this.userProvider = userProvider;
        this.scheduler = scheduler;
        this.stringProvider = stringProvider;
        this.getUserOnceUseCase = getUserOnceUseCase;
        this.forceUserUpdateUseCase = forceUserUpdateUseCase;
        this.userPlanSource = userPlanSource;
        this.getChannelListOnceUseCase = getChannelListOnceUseCase;
        this.userCapabilitiesControllerProvider = userCapabilitiesControllerProvider;
        this.accountObserver = accountObserver;
        this.mediaCatalogHolder = mediaCatalogHolder;
        this.logger = logger;
    }

    @Override
    public LiveGuideViewModel get() {
        // The argument order must match LiveGuideViewModel's constructor. The casts, not the field
        // names, fix each type: for example getUserOnceUseCase is passed as a CurrentUserProvider
        // and forceUserUpdateUseCase as a UserRepositoryHolder3. Each provider's get is called
        // once per view model, in the order listed.
        return new LiveGuideViewModel((ChannelLoader) channelLoader.get(),
                (StreamUrlResolver) streamUrlResolver.get(),
                (UserRepositoryHolder) userRepositoryHolder.get(),
                (UserProvider) userProvider.get(),
                (Scheduler) scheduler.get(),
                (StringProvider) stringProvider.get(),
                (CurrentUserProvider) getUserOnceUseCase.get(),
                (UserRepositoryHolder3) forceUserUpdateUseCase.get(),
                (UserPlanSource) userPlanSource.get(),
                (GetChannelListOnceUseCase) getChannelListOnceUseCase.get(),
                (UserCapabilitiesControllerProvider) userCapabilitiesControllerProvider.get(),
                (AccountObserver) accountObserver.get(),
                (MediaCatalogHolder) mediaCatalogHolder.get(),
                (Logger) logger.get());
    }
}
