package app.tasks;

import app.account.UserQuotaViewModel;
import capabilities.UserCapabilitiesProvider;
import channels.ChannelListCache;
import com.milevo.android.data.model.Service;
import com.milevo.android.data.repository.ConfigRepository;
import com.milevo.tvapp.playback.ParentalPlaybackChecker;
import com.milevo.tvapp.playback.PlaybackManager;
import datacollection.MediaInfoDao;
import device.DeviceInfoProvider;
import app.epg.ChannelEventLoader;
import app.epg.EpgDependencies;
import app.drm.AnonymousDrmHelper;
import errors.ErrorHandler;
import factory.InstanceFactory;
import inject.InstanceProvider;
import app.home.AppStateChecker;
import interactor.EpgSyncUseCase;
import app.home.ParentalControlSource;
import app.home.ParentalControlStatusProvider;
import app.home.RecordingSource;
import app.home.StreamUrlResolver;
import interactor.UserRepositoryHolder;
import app.home.UserStore;
import license.LicenseService;
import app.log.Logger;
import network.NetworkClient;
import app.piloto.PilotoViewModel;
import app.preferences.PreferenceStore;
import providers.DeviceIdProvider;
import providers.TokenProvider;
import providers.UserProvider;
import remote.RemoteConfigSource;
import remote.RemoteMediaSource;
import session.SessionManager;
import session.SessionState;
import bd.NowTimeProvider;

/**
 * Builds one of nine dependencies, chosen by caseId, from five providers. The providers must be
 * passed in the same order as the parameters of the constructor that case calls.
 */
public final class ProviderFactory implements InstanceFactory {
    // Selects which dependency this factory builds.
    public final int caseId;
    /**
     * The slots are loosely typed and each is cast only when used. A provider of the wrong type
     * fails with ClassCastException when get() runs, not when this factory is built.
     */
    public final InstanceProvider firstProvider;
    public final InstanceProvider secondProvider;
    public final InstanceProvider thirdProvider;
    public final InstanceProvider fourthProvider;
    public final InstanceProvider fifthProvider;

    public ProviderFactory(InstanceProvider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider, InstanceProvider fourthProvider, InstanceProvider fifthProvider, int i) {
        this.caseId = i;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        // Every call asks all five providers in order, first to fifth, and constructs a new
        // object. Nothing is cached in this factory.
        int i = this.caseId;
        if (i == 0) {
            return new ConfigRepository((RemoteConfigSource) this.firstProvider.get(), (NetworkClient) this.secondProvider.get(), (Service) this.thirdProvider.get(), (DeviceInfoProvider) this.fourthProvider.get(), (SessionManager) this.fifthProvider.get());
        }
        if (i == 1) {
            return new MediaInfoLoader((SessionManager) this.firstProvider.get(), (PreferenceStore) this.secondProvider.get(), (MediaInfoDao) this.thirdProvider.get(), (DeviceInfoProvider) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 2) {
            // Cases 2 to 4 all take a UserRepository from the first slot. Whether they share one
            // instance depends on that provider.
            return new EpgDependencies((UserRepository) this.firstProvider.get(), (SessionState) this.secondProvider.get(), (MediaApi) this.thirdProvider.get(), (NowTimeProvider) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 3) {
            return new EpgSyncUseCase((UserRepository) this.firstProvider.get(), (SessionManager) this.secondProvider.get(), (MediaInfoRepository) this.thirdProvider.get(), (RemoteMediaSource) this.fourthProvider.get(), (DeviceInfoProvider) this.fifthProvider.get());
        }
        if (i == 4) {
            return new AppStateChecker((UserRepository) this.firstProvider.get(), (PreferenceStore) this.secondProvider.get(), (NowTimeProvider) this.thirdProvider.get(), (Service) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 5) {
            return new AnonymousDrmHelper((UserProvider) this.firstProvider.get(), (DeviceIdProvider) this.secondProvider.get(), (SessionManager) this.thirdProvider.get(), (LicenseService) this.fourthProvider.get(), (TokenProvider) this.fifthProvider.get());
        }
        if (i == 6) {
            return new ParentalPlaybackChecker((ParentalControlSource) this.firstProvider.get(), (ChannelEventLoader) this.secondProvider.get(), (ParentalControlStatusProvider) this.thirdProvider.get(), (ChannelListCache) this.fourthProvider.get(), (NowTimeProvider) this.fifthProvider.get());
        }
        if (i == 7) {
            return new PilotoViewModel((PlaybackManager) this.firstProvider.get(), (ErrorHandler) this.secondProvider.get(), (UserStore) this.thirdProvider.get(), (RecordingSource) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        // Reached for any caseId other than 0 to 7, including negative or larger values. An
        // out-of-range id builds this view model without any error.
        return new UserQuotaViewModel((UserRepositoryHolder) this.firstProvider.get(), (StreamUrlResolver) this.secondProvider.get(), (UserCapabilitiesProvider) this.thirdProvider.get(), (ErrorHandler) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
    }
}
