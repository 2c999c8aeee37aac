/*
 * Constructs one of nine dependencies per get() call, chosen by a case number fixed at
 * construction. The choices are two repositories, EPG dependencies, an EPG sync use case, an
 * app-state checker, a DRM helper, a parental playback checker and two view models. Every branch
 * takes exactly five providers in the same slot order and calls get() on each, left to right. Each
 * call therefore builds a new object from whatever the providers return at that moment.
 */
package app.tasks;

import app.account.UserQuotaViewModel;
import app.providers.UserCapabilitiesControllerProvider;
import app.channels.ChannelListSource;
import com.milevo.android.data.model.Service;
import com.milevo.android.data.repository.ConfigRepository;
import com.milevo.tvapp.playback.ParentalPlaybackChecker;
import com.milevo.tvapp.playback.PlaybackManager;
import id.EventsDao;
import ad.CdnSync;
import app.epg.ChannelEventLoader;
import app.epg.EpgDependencies;
import app.drm.AnonymousDrmHelper;
import scheduling.Scheduler;
import provider.TypedProvider;
import javax.inject.Provider;
import app.home.AppStateChecker;
import interactor.EpgSyncUseCase;
import app.home.ParentalControlSource;
import app.home.ParentalControlStatusProvider;
import app.home.RecordingSource;
import app.home.StreamUrlResolver;
import app.home.UserRepositoryHolder2;
import app.home.UserStore;
import platform.PlatformProvider;
import app.log.Logger;
import app.secureaccess.SecureAccessRepository;
import app.piloto.PilotoViewModel;
import app.preferences.PreferenceStore;
import providers.ConfigProvider;
import provider.PackageNameProvider;
import providers.UserProvider;
import xc.ConfigApi;
import xc.AccountApi;
import device.DeviceSpecProvider;
import ed.CdnHttpClient;
import bd.NowTimeProvider;

public final class ProviderFactory implements TypedProvider {
    // Selects which dependency this factory builds.
    public final int caseId;
    /**
     * What each slot holds depends on caseId. Each provider must yield the type the selected
     * constructor casts it to, or get() throws ClassCastException.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;

    public ProviderFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, int i) {
        this.caseId = i;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        int i = this.caseId;
        if (i == 0) {
            // ConfigRepository here resolves to the imported class, because a single-type import
            // shadows a same-package type. It is therefore a different type from the
            // ConfigRepository that DeepLinkProviderFactory case 1 builds.
            return new ConfigRepository((ConfigApi) this.firstProvider.get(), (SecureAccessRepository) this.secondProvider.get(), (Service) this.thirdProvider.get(), (CdnSync) this.fourthProvider.get(), (DeviceSpecProvider) this.fifthProvider.get());
        }
        if (i == 1) {
            return new MediaInfoRepository((DeviceSpecProvider) this.firstProvider.get(), (PreferenceStore) this.secondProvider.get(), (EventsDao) this.thirdProvider.get(), (CdnSync) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 2) {
            return new EpgDependencies((UserRepository) this.firstProvider.get(), (CdnHttpClient) this.secondProvider.get(), (MediaApi) this.thirdProvider.get(), (NowTimeProvider) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 3) {
            // The fourth argument is cast to xc.MediaApi by its full name. That is a different
            // type from the same-package MediaApi that case 2 uses.
            return new EpgSyncUseCase((UserRepository) this.firstProvider.get(), (DeviceSpecProvider) this.secondProvider.get(), (MediaInfoRepository) this.thirdProvider.get(), (xc.MediaApi) this.fourthProvider.get(), (CdnSync) this.fifthProvider.get());
        }
        if (i == 4) {
            return new AppStateChecker((UserRepository) this.firstProvider.get(), (PreferenceStore) this.secondProvider.get(), (NowTimeProvider) this.thirdProvider.get(), (Service) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        if (i == 5) {
            return new AnonymousDrmHelper((UserProvider) this.firstProvider.get(), (ConfigProvider) this.secondProvider.get(), (DeviceSpecProvider) this.thirdProvider.get(), (PlatformProvider) this.fourthProvider.get(), (PackageNameProvider) this.fifthProvider.get());
        }
        if (i == 6) {
            return new ParentalPlaybackChecker((ParentalControlSource) this.firstProvider.get(), (ChannelEventLoader) this.secondProvider.get(), (ParentalControlStatusProvider) this.thirdProvider.get(), (ChannelListSource) this.fourthProvider.get(), (NowTimeProvider) this.fifthProvider.get());
        }
        if (i == 7) {
            return new PilotoViewModel((PlaybackManager) this.firstProvider.get(), (Scheduler) this.secondProvider.get(), (UserStore) this.thirdProvider.get(), (RecordingSource) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
        }
        // Any caseId other than 0 to 7, including negative values, reaches this line and builds
        // the quota view model.
        return new UserQuotaViewModel((UserRepositoryHolder2) this.firstProvider.get(), (StreamUrlResolver) this.secondProvider.get(), (UserCapabilitiesControllerProvider) this.thirdProvider.get(), (Scheduler) this.fourthProvider.get(), (Logger) this.fifthProvider.get());
    }
}
