/*
 * Builds a new ShowsViewModel on each get() call from nineteen injected providers. The constructor
 * stores each provider unchanged. get() pulls one value from every provider, in the order of the
 * constructor's parameters, and then passes all of them positionally to the ShowsViewModel
 * constructor. Several fields are named after something other than the type they provide:
 * apiClient provides a MediaAccessUseCase, channelCache a ChannelListSource, eventDetailsSource an
 * EpgMediaSource and playbackController a ParentalControlHandler. When rewiring, match providers
 * by type, not by name.
 */
package eventactions;

import analytics.AnalyticsManager;

import access.MediaAccessUseCase;

import app.channels.ChannelListSource;

import com.milevo.tvapp.playback.ParentalControlHandler;
import com.milevo.tvapp.playback.PlaybackManager;

import app.home.AddonDetailSource;
import app.home.AppsDaoHolder;
import app.home.MediaFacade;
import app.home.MediaHolder;
import app.home.MediaRepositoryHolder;
import app.home.RecordingSource;
import app.home.StreamUrlResolver;

import provider.TypedProvider;

import app.log.Logger;

import javax.inject.Provider;

import scheduling.Scheduler;

import app.epg.ChannelEventLoader;
import app.epg.EpgSourceHolder;
import app.epg.EventDetailsLoader;
import app.epg.EpgMediaSource;
import app.epg.MediaRepoAdapter;

public final class ProviderFactory implements TypedProvider {
    public final Provider<AddonDetailSource> addonDetailSource;
    public final Provider<AnalyticsManager> analyticsManager;
    public final Provider<MediaAccessUseCase> apiClient;
    public final Provider<AppsDaoHolder> appsDaoHolder;
    public final Provider<ChannelListSource> channelCache;
    public final Provider<ChannelEventLoader> channelEventLoader;
    public final Provider<EpgSourceHolder> epgSourceHolder;
    public final Provider<EventDetailsLoader> eventDetailsLoader;
    public final Provider<EpgMediaSource> eventDetailsSource;
    public final Provider<Logger> logger;
    public final Provider<MediaFacade> mediaFacade;
    public final Provider<MediaHolder> mediaHolder;
    public final Provider<MediaRepoAdapter> mediaRepoHolder;
    public final Provider<MediaRepositoryHolder> mediaRepositoryHolder;
    public final Provider<ParentalControlHandler> playbackController;
    public final Provider<PlaybackManager> playbackManager;
    public final Provider<RecordingSource> recordingSource;
    public final Provider<Scheduler> scheduler;
    public final Provider<StreamUrlResolver> streamUrlResolver;

    /**
     * Parameters come in a different order from the field declarations; this parameter order is
     * the one get() follows when reading providers and passing their values on.
     */
    public ProviderFactory(Provider<MediaAccessUseCase> apiClient, Provider<ChannelListSource> channelCache, Provider<RecordingSource> recordingSource, Provider<StreamUrlResolver> streamUrlResolver, Provider<MediaHolder> mediaHolder, Provider<MediaRepositoryHolder> mediaRepositoryHolder, Provider<MediaFacade> mediaFacade, Provider<AppsDaoHolder> appsDaoHolder, Provider<AddonDetailSource> addonDetailSource, Provider<EpgSourceHolder> _epgSourceHolder, Provider<MediaRepoAdapter> _mediaRepoHolder, Provider<EpgMediaSource> eventDetailsSource, Provider<AnalyticsManager> analyticsManager, Provider<Scheduler> scheduler, Provider<Logger> logger, Provider<EventDetailsLoader> eventDetailsLoader, Provider<ChannelEventLoader> channelEventLoader, Provider<PlaybackManager> playbackManager, Provider<ParentalControlHandler> playbackController) {
        this.apiClient = apiClient;
        this.channelCache = channelCache;
        this.recordingSource = recordingSource;
        this.streamUrlResolver = streamUrlResolver;
        this.mediaHolder = mediaHolder;
        this.mediaRepositoryHolder = mediaRepositoryHolder;
        this.mediaFacade = mediaFacade;
        this.appsDaoHolder = appsDaoHolder;
        this.addonDetailSource = addonDetailSource;
        // _epgSourceHolder and _mediaRepoHolder are stored without the underscore. mediaRepoHolder
        // holds a MediaRepoAdapter provider.
        this.epgSourceHolder = _epgSourceHolder;
        this.mediaRepoHolder = _mediaRepoHolder;
        this.eventDetailsSource = eventDetailsSource;
        this.analyticsManager = analyticsManager;
        this.scheduler = scheduler;
        this.logger = logger;
        this.eventDetailsLoader = eventDetailsLoader;
        this.channelEventLoader = channelEventLoader;
        this.playbackManager = playbackManager;
        this.playbackController = playbackController;
    }

    @Override
    public final Object get() {
        // All nineteen providers are read before the view model is constructed; if any get()
        // throws, no ShowsViewModel is built, though the providers read before it have already
        // been called.
        MediaAccessUseCase apiClient = this.apiClient.get();
        ChannelListSource channelCache = this.channelCache.get();
        RecordingSource recordingSource = this.recordingSource.get();
        StreamUrlResolver streamUrlResolver = this.streamUrlResolver.get();
        MediaHolder mediaHolder = this.mediaHolder.get();
        MediaRepositoryHolder mediaRepositoryHolder = this.mediaRepositoryHolder.get();
        MediaFacade mediaFacade = this.mediaFacade.get();
        AppsDaoHolder appsDaoHolder = this.appsDaoHolder.get();
        AddonDetailSource addonDetailSource = this.addonDetailSource.get();
        EpgSourceHolder epgSourceHolder = this.epgSourceHolder.get();
        // The MediaRepoAdapter from mediaRepoHolder is renamed mediaRepoStore here and passed as
        // the eleventh argument.
        MediaRepoAdapter mediaRepoStore = this.mediaRepoHolder.get();
        EpgMediaSource eventDetailsSource = this.eventDetailsSource.get();
        AnalyticsManager analyticsManager = this.analyticsManager.get();
        Scheduler scheduler = this.scheduler.get();
        Logger logger = this.logger.get();
        EventDetailsLoader eventDetailsLoader = this.eventDetailsLoader.get();
        ChannelEventLoader channelEventLoader = this.channelEventLoader.get();
        PlaybackManager playbackManager = this.playbackManager.get();
        ParentalControlHandler playbackController = this.playbackController.get();
        // Arguments are positional, so their order here must match ShowsViewModel's constructor.
        // Each call returns a new instance; whether the dependencies inside it are shared depends
        // on what each provider returns.
        return new ShowsViewModel(apiClient, channelCache, recordingSource, streamUrlResolver, mediaHolder, mediaRepositoryHolder, mediaFacade, appsDaoHolder, addonDetailSource, epgSourceHolder, mediaRepoStore, eventDetailsSource, analyticsManager, scheduler, logger, eventDetailsLoader, channelEventLoader, playbackManager, playbackController);
    }
}
