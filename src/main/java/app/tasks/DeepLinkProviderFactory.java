package app.tasks;

import analytics.AnalyticsManager;
import android.content.Context;

import apps.AppsViewModel;
import authstate.AuthStateStore;
import channelinfo.ChannelInfoViewModel;
import channels.ChannelListObserver;
import app.channels.GetChannelListOnceUseCase;
import com.milevo.android.data.model.Service;
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler;
import com.milevo.tvapp.controller.deeplink.DefaultDeeplinkManager;
import com.milevo.tvapp.playback.PlaybackManager;
import com.milevo.tvapp.playback.PlaybackStateHolder;
import credentials.CredentialsStore;
import datacollection.MediaAppDao;
import datacollection.UserConfigDao;
import device.DeviceInfoProvider;
import app.epg.AppsLoader;
import app.epg.ChannelEpgSource;
import app.epg.ChannelMediaDeps;
import domain.ChannelMediaInfoUseCase;
import app.epg.MediaRepoHolder;
import epggrid.EpgGridViewModel;
import errors.ErrorHandler;
import factory.InstanceFactory;
import inject.InstanceProvider;
import app.home.CurrentUserProvider;
import app.home.RecordingsGrouper;
import kotlin.jvm.internal.Intrinsics;
import launcher.AppLauncher;
import app.log.Logger;
import module.AppModule;
import network.NetworkClient;
import app.preferences.PreferenceStore;
import providers.RefererProvider;
import providers.StringProvider;
import app.providers.UserCapabilitiesControllerProvider;
import providers.UserProvider;
import auth.RefreshTokenController;
import session.SessionManager;
import auth.request.AccessTokenRequestBuilder;
import tv.ChannelManager;

import java.util.Objects;

/**
 * Builds one of ten dependencies, chosen by caseId. Cases 0 to 8 come from the first constructor
 * and take their fifth provider from extra. Case 9 comes from the second constructor, where extra
 * holds the AppModule.
 */
public final class DeepLinkProviderFactory implements InstanceFactory {
    // Selects which dependency this factory builds.
    public final int caseId;
    public final InstanceProvider firstProvider;
    public final InstanceProvider secondProvider;
    public final InstanceProvider thirdProvider;
    public final InstanceProvider fourthProvider;
    // A fifth provider, or the module when caseId is 9.
    public final Object extra;

    /**
     * Use only caseId 0 to 8 with this constructor. Any other value reaches the default branch,
     * which casts extra to AppModule and throws ClassCastException, because extra holds a provider
     * here.
     */
    public DeepLinkProviderFactory(InstanceProvider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider, InstanceProvider fourthProvider, InstanceProvider fifthProvider, int i) {
        this.caseId = i;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.extra = fifthProvider;
    }

    /**
     * Every argument is null-checked first. A failed check throws before the manager is created.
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
        switch (this.caseId) {
            case 0:
                // Providers are asked in order, first to fourth and then extra. Each call to get()
                // builds a new object.
                return new MediaAppRepository((PreferenceStore) this.firstProvider.get(), (SessionManager) this.secondProvider.get(), (UserRepository) this.thirdProvider.get(), (MediaAppDao) this.fourthProvider.get(), (DeviceInfoProvider) ((InstanceProvider) this.extra).get());
            case 1:
                return new UserConfigRepository((UserConfigDao) this.firstProvider.get(), (DeviceInfoProvider) this.secondProvider.get(), (Logger) this.thirdProvider.get(), (Service) this.fourthProvider.get(), (PreferenceStore) ((InstanceProvider) this.extra).get());
            case 2:
                return new AccessTokenRequestBuilder((Logger) this.firstProvider.get(), (NetworkClient) this.secondProvider.get(), (CredentialsStore) this.thirdProvider.get(), (RefreshTokenController) this.fourthProvider.get(), (AuthStateStore) ((InstanceProvider) this.extra).get());
            case 3:
                return new ChannelMediaInfoUseCase((MediaApi) this.firstProvider.get(), (MediaInfoRepository) this.secondProvider.get(), (UserRepository) this.thirdProvider.get(), (ChannelRepository) this.fourthProvider.get(), (UserCapabilitiesControllerProvider) ((InstanceProvider) this.extra).get());
            case 4:
                return new RecordingsGrouper((UserRepository) this.firstProvider.get(), (MediaApi) this.secondProvider.get(), (ChannelRepository) this.thirdProvider.get(), (StringProvider) this.fourthProvider.get(), (Logger) ((InstanceProvider) this.extra).get());
            case 5:
                return new ChannelManager((PreferenceStore) this.firstProvider.get(), (UserCapabilitiesControllerProvider) this.secondProvider.get(), (UserProvider) this.thirdProvider.get(), (PlaybackStateHolder) this.fourthProvider.get(), (Logger) ((InstanceProvider) this.extra).get());
            case 6:
                return new AppsViewModel((AppsLoader) this.firstProvider.get(), (PlaybackManager) this.secondProvider.get(), (AppLauncher) this.thirdProvider.get(), (ErrorHandler) this.fourthProvider.get(), (Logger) ((InstanceProvider) this.extra).get());
            case 7:
                return new EpgGridViewModel((MediaRepoHolder) this.firstProvider.get(), (ChannelEpgSource) this.secondProvider.get(), (GetChannelListOnceUseCase) this.thirdProvider.get(), (ErrorHandler) this.fourthProvider.get(), (Logger) ((InstanceProvider) this.extra).get());
            case 8:
                return new ChannelInfoViewModel((ChannelListObserver) this.firstProvider.get(), (CurrentUserProvider) this.secondProvider.get(), (ChannelMediaDeps) this.thirdProvider.get(), (ErrorHandler) this.fourthProvider.get(), (Logger) ((InstanceProvider) this.extra).get());
            default:
                // In this branch the slots shift: the module comes from extra, and the four
                // providers supply context, analytics, referer and logger, in that order.
                return createDeepLinkHandler((AppModule) this.extra, (Context) this.firstProvider.get(), (AnalyticsManager) this.secondProvider.get(), (RefererProvider) this.thirdProvider.get(), (Logger) this.fourthProvider.get());
        }
    }

    public DeepLinkProviderFactory(AppModule appModule, InstanceProvider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider, InstanceProvider fourthProvider) {
        // This constructor fixes caseId at 9, so get() always takes the default branch for objects
        // made here.
        this.caseId = 9;
        this.extra = appModule;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }
}
