/*
 * Builds one of ten dependencies on demand, chosen by a fixed case number. Cases 0 to 8 construct
 * repositories, loaders, a request builder, a channel manager and view models from five injected
 * providers, and the remaining case builds a deep-link handler from a module plus four providers.
 * Each get() call asks every provider it uses for a value and constructs a new object, so the
 * factory keeps no state beyond its constructor arguments. The six-argument constructor takes the
 * case number from the caller, while the module constructor always selects the deep-link case.
 */
package app.tasks;

import analytics.AnalyticsManager;
import android.content.Context;

import apps.AppsViewModel;
import di.ForbiddenResponseHandler;
import channelinfo.ChannelInfoViewModel;
import app.channels.ChannelRepositoryReader;
import app.channels.GetChannelListOnceUseCase;
import com.milevo.android.data.model.Service;
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler;
import com.milevo.tvapp.controller.deeplink.DefaultDeeplinkManager;
import com.milevo.tvapp.playback.PlaybackManager;
import com.milevo.tvapp.playback.PlaybackStateHolder;
import session.UnauthorizedHandler;
import id.AppsDao;
import id.DownloadDao;
import ad.CdnSync;
import app.epg.AppsLoader;
import app.epg.ChannelEpgSource;
import app.epg.ChannelMediaDeps;
import app.epg.LastShowsLoader;
import app.epg.MediaRepoHolder;
import epggrid.EpgGridViewModel;
import scheduling.Scheduler;
import provider.TypedProvider;
import javax.inject.Provider;
import app.home.CurrentUserProvider;
import app.home.RecordingsGrouper;
import kotlin.jvm.internal.Intrinsics;
import app.logging.LoggingSource;
import app.log.Logger;
import module.AppModule;
import app.secureaccess.SecureAccessRepository;
import app.preferences.PreferenceStore;
import providers.RefererProvider;
import providers.StringProvider;
import app.providers.UserCapabilitiesControllerProvider;
import providers.UserProvider;
import auth.RefreshTokenController;
import device.DeviceSpecProvider;
import auth.request.AccessTokenRequestBuilder;
import channels.ChannelManager;

import java.util.Objects;

public final class DeepLinkProviderFactory implements TypedProvider {
    // Selects which dependency this factory builds.
    public final int caseId;
    /**
     * The first four providers fill the first four argument positions of whichever constructor the
     * case selects, so the type each must yield changes with caseId. A value of the wrong type
     * fails with ClassCastException, but only when get() runs.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    // A fifth provider, or the module when caseId is 9.
    public final Object extra;

    /**
     * Used for cases 0 to 8. The fifth provider is kept in extra and cast back to Provider in
     * get().
     */
    public DeepLinkProviderFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, int i) {
        this.caseId = i;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.extra = fifthProvider;
    }

    /**
     * Throws if any argument is null, then returns a new DefaultDeeplinkManager built from the
     * context, analytics manager, referer provider and logger. The module is only null-checked and
     * is not passed on.
     */
    public static DeeplinkHandler createDeepLinkHandler(AppModule appModule, Context context, AnalyticsManager analyticsManager, RefererProvider refererProvider, Logger logger) {
        Objects.requireNonNull(appModule);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analyticsManager, "analyticsManager");
        Intrinsics.checkNotNullParameter(refererProvider, "refererProvider");
        Intrinsics.checkNotNullParameter(logger, "logger");
        return new DefaultDeeplinkManager(context, analyticsManager, refererProvider, logger);
    }

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so in every branch the providers are queried in
        // the order first to fifth, each once per call.
        switch (this.caseId) {
            case 0:
                return new AppRepository((PreferenceStore) this.firstProvider.get(), (DeviceSpecProvider) this.secondProvider.get(), (UserRepository) this.thirdProvider.get(), (AppsDao) this.fourthProvider.get(), (CdnSync) ((Provider) this.extra).get());
            case 1:
                return new ConfigRepository((DownloadDao) this.firstProvider.get(), (CdnSync) this.secondProvider.get(), (Logger) this.thirdProvider.get(), (Service) this.fourthProvider.get(), (PreferenceStore) ((Provider) this.extra).get());
            case 2:
                return new AccessTokenRequestBuilder((Logger) this.firstProvider.get(), (SecureAccessRepository) this.secondProvider.get(), (UnauthorizedHandler) this.thirdProvider.get(), (RefreshTokenController) this.fourthProvider.get(), (ForbiddenResponseHandler) ((Provider) this.extra).get());
            case 3:
                return new LastShowsLoader((MediaApi) this.firstProvider.get(), (MediaInfoRepository) this.secondProvider.get(), (UserRepository) this.thirdProvider.get(), (ChannelRepository) this.fourthProvider.get(), (UserCapabilitiesControllerProvider) ((Provider) this.extra).get());
            case 4:
                return new RecordingsGrouper((UserRepository) this.firstProvider.get(), (MediaApi) this.secondProvider.get(), (ChannelRepository) this.thirdProvider.get(), (StringProvider) this.fourthProvider.get(), (Logger) ((Provider) this.extra).get());
            case 5:
                return new ChannelManager((PreferenceStore) this.firstProvider.get(), (UserCapabilitiesControllerProvider) this.secondProvider.get(), (UserProvider) this.thirdProvider.get(), (PlaybackStateHolder) this.fourthProvider.get(), (Logger) ((Provider) this.extra).get());
            case 6:
                return new AppsViewModel((AppsLoader) this.firstProvider.get(), (PlaybackManager) this.secondProvider.get(), (LoggingSource) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Logger) ((Provider) this.extra).get());
            case 7:
                return new EpgGridViewModel((MediaRepoHolder) this.firstProvider.get(), (ChannelEpgSource) this.secondProvider.get(), (GetChannelListOnceUseCase) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Logger) ((Provider) this.extra).get());
            case 8:
                return new ChannelInfoViewModel((ChannelRepositoryReader) this.firstProvider.get(), (CurrentUserProvider) this.secondProvider.get(), (ChannelMediaDeps) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Logger) ((Provider) this.extra).get());
            // Reached for caseId 9 from the module constructor and for any value not matched
            // above. Here extra holds the module itself rather than a provider, and the four
            // providers supply context, analytics, referer and logger in that order.
            default:
                return createDeepLinkHandler((AppModule) this.extra, (Context) this.firstProvider.get(), (AnalyticsManager) this.secondProvider.get(), (RefererProvider) this.thirdProvider.get(), (Logger) this.fourthProvider.get());
        }
    }

    /**
     * Fixes caseId to 9 so that get() takes the default branch and builds the deep-link handler.
     */
    public DeepLinkProviderFactory(AppModule appModule, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider) {
        this.caseId = 9;
        this.extra = appModule;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }
}
