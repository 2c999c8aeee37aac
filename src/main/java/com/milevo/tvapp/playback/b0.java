/*
 * Supplies a PlaybackManager to dependency injection: the constructor only stores the providers,
 * and nothing is resolved until get() runs. Each get() call builds a new manager from four
 * constructor inputs, then sets six more through setters before returning it, two of them read off
 * the source resolver.
 */
package com.milevo.tvapp.playback;

import android.content.Context;

import app.log.Logger;
import providers.UserProvider;

/**
 * Builds the PlaybackManager of the graph. Of its nineteen inputs the manager takes the context,
 * the playback access check, the user provider, the logger, the player factory, NPAW, the
 * scheduler and the channel list of the source resolver; the rest are not read by it.
 */
public final class b0 implements javax.inject.Provider<PlaybackManager> {

    /**
     * The providers are raw types, so each value is cast in get() to the type the manager expects.
     * A binding of another type fails there with ClassCastException, not when this object is
     * built.
     */
    private final javax.inject.Provider context;
    private final javax.inject.Provider adManager;
    private final javax.inject.Provider channelManager;
    private final javax.inject.Provider channelNavigator;
    private final javax.inject.Provider deeplinkHandler;
    private final javax.inject.Provider sourceResolver;
    private final javax.inject.Provider playbackAccess;
    private final javax.inject.Provider deadManHandler;
    private final javax.inject.Provider playerFactory;
    private final javax.inject.Provider stringProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider npawHelper;
    private final javax.inject.Provider userProvider;
    private final javax.inject.Provider userCapabilitiesControllerProvider;
    private final javax.inject.Provider service;
    private final javax.inject.Provider logger;
    private final javax.inject.Provider analyticsManager;
    private final javax.inject.Provider consentProvider;

    /**
     * The arguments are positional and all share the same raw type, so swapping two of them still
     * compiles; the mistake only shows when get() casts the values.
     */
    public b0(javax.inject.Provider context, javax.inject.Provider adManager, javax.inject.Provider channelManager,
            javax.inject.Provider channelNavigator, javax.inject.Provider deeplinkHandler,
            javax.inject.Provider sourceResolver, javax.inject.Provider playbackAccess,
            javax.inject.Provider deadManHandler, javax.inject.Provider playerFactory,
            javax.inject.Provider stringProvider, javax.inject.Provider configProvider,
            javax.inject.Provider scheduler, javax.inject.Provider npawHelper, javax.inject.Provider userProvider,
            javax.inject.Provider userCapabilitiesControllerProvider, javax.inject.Provider service,
            javax.inject.Provider logger, javax.inject.Provider analyticsManager,
            javax.inject.Provider consentProvider) {
        this.context = context;
        this.adManager = adManager;
        this.channelManager = channelManager;
        this.channelNavigator = channelNavigator;
        this.deeplinkHandler = deeplinkHandler;
        this.sourceResolver = sourceResolver;
        this.playbackAccess = playbackAccess;
        this.deadManHandler = deadManHandler;
        this.playerFactory = playerFactory;
        this.stringProvider = stringProvider;
        this.configProvider = configProvider;
        this.scheduler = scheduler;
        this.npawHelper = npawHelper;
        this.userProvider = userProvider;
        this.userCapabilitiesControllerProvider = userCapabilitiesControllerProvider;
        this.service = service;
        this.logger = logger;
        this.analyticsManager = analyticsManager;
        this.consentProvider = consentProvider;
    }

    @Override
    public PlaybackManager get() {
        // Only these four inputs go to the constructor. The setters below run on the new manager,
        // in this order, before it is handed out.
        PlaybackManager manager = new PlaybackManager((Context) context.get(), (ParentalControlHandler) playbackAccess.get(),
                (UserProvider) userProvider.get(), (Logger) logger.get());
        manager.setPlayerFactory((com.milevo.player.PlayerFactory) playerFactory.get());
        manager.setNpawHelper((com.milevo.player.NPAWHelper) npawHelper.get());
        manager.setScheduler((scheduling.Scheduler) scheduler.get());
        // The resolver supplies two of the manager's inputs: the use case that reads the channel
        // list once here, and the media repository of its event loader on the next line. Each line
        // asks the provider for the resolver again.
        manager.setChannelListSource(((PlaybackSourceResolver) sourceResolver.get()).getGetChannelListOnceUseCase());
        manager.setChannelEvents(((PlaybackSourceResolver) sourceResolver.get()).getChannelEventLoader().getMediaRepository());
        manager.setStringProvider((providers.StringProvider) stringProvider.get());
        return manager;
    }
}
