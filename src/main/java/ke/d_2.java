/*
 * A javax.inject provider with two modes, chosen by the constructor. The first constructor sets
 * kind to -1, and get then builds the sign-out set from eight providers. The second takes nine
 * providers and a kind of 0, 1 or 2. get then resolves all nine and passes them, in order, to a
 * new TvAdManager, ZappingViewModel or DetailsViewModel. Each get call builds new objects; nothing
 * is cached.
 */
package ke;

import android.content.Context;

import app.ads.AdvertisingIdProvider;
import app.ads.ConsentProvider;
import app.channels.GetChannelListOnceUseCase;
import app.epg.ChannelEventLoader;
import app.epg.MediaRepoClient;
import app.epg.MediaRepoGateway;
import app.epg.MediaRepoLoader;
import app.epg.UserMediaInfoUseCase;
import app.home.RepositoryBundle;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.tasks.AppTask;
import bd.NowTimeProvider;
import ch.DetailsViewModel;
import ch.RelatedContentUseCase;
import com.milevo.tvapp.ad.AdConfig;
import com.milevo.tvapp.ad.TvAdManager;
import com.milevo.tvapp.playback.ParentalControlHandler;
import com.milevo.tvapp.playback.PlaybackManager;
import device.DeviceSpecProvider;
import io.reactivex.rxjava3.core.Completable;
import providers.UserProvider;
import scheduling.Scheduler;
import wd.MediaDetailsUseCase;
import xf.ZappingViewModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * With the multibinding module: the set of stores cleared when the user signs out (the stores that
 * are AppTask.Clear, the consent and the preferences). With a kind: 0 the ad manager, 1 the
 * zapping view model, 2 the details view model.
 */
public final class d_2 implements javax.inject.Provider {

    private final cd.e module;
    /**
     * The providers are positional and their meaning depends on kind. The first constructor fills
     * p0 to p5 with repositories, p6 with consent and p7 with preferences.
     */
    private final javax.inject.Provider p0;
    private final javax.inject.Provider p1;
    private final javax.inject.Provider p2;
    private final javax.inject.Provider p3;
    private final javax.inject.Provider p4;
    private final javax.inject.Provider p5;
    private final javax.inject.Provider p6;
    private final javax.inject.Provider p7;
    private final javax.inject.Provider p8;
    /**
     * -1 selects the sign-out set and 0 to 2 select a constructed object; any other value makes
     * get throw.
     */
    private final int kind;

    public d_2(cd.e module, javax.inject.Provider userRepository, javax.inject.Provider channelRepository,
            javax.inject.Provider mediaInfoRepository, javax.inject.Provider mediaRepository,
            javax.inject.Provider appRepository, javax.inject.Provider secureAccessRepository,
            javax.inject.Provider consentProvider, javax.inject.Provider preferenceStore) {
        this.module = module;
        this.p0 = userRepository;
        this.p1 = channelRepository;
        this.p2 = mediaInfoRepository;
        this.p3 = mediaRepository;
        this.p4 = appRepository;
        this.p5 = secureAccessRepository;
        this.p6 = consentProvider;
        this.p7 = preferenceStore;
        // The sign-out path reads only p0 to p7, so p8 is left null.
        this.p8 = null;
        this.kind = -1;
    }

    public d_2(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3,
            javax.inject.Provider p4, javax.inject.Provider p5, javax.inject.Provider p6, javax.inject.Provider p7,
            javax.inject.Provider p8, int kind) {
        this.module = null;
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case -1:
                return signOutStores();
            case 0:
                // The casts follow argument order, so p0 must supply a Context and p8 a Logger. A
                // provider of another type fails with ClassCastException when get runs.
                return new TvAdManager((Context) p0.get(), (AdConfig) p1.get(), (ConsentProvider) p2.get(),
                        (PreferenceStore) p3.get(), (NowTimeProvider) p4.get(), (DeviceSpecProvider) p5.get(),
                        (AdvertisingIdProvider) p6.get(), (UserProvider) p7.get(), (Logger) p8.get());
            case 1:
                return new ZappingViewModel((ChannelEventLoader) p0.get(), (MediaRepoLoader) p1.get(),
                        (MediaRepoGateway) p2.get(), (GetChannelListOnceUseCase) p3.get(), (UserProvider) p4.get(),
                        (Scheduler) p5.get(), (PlaybackManager) p6.get(), (ParentalControlHandler) p7.get(),
                        (Logger) p8.get());
            case 2:
                return new DetailsViewModel((MediaRepoClient) p0.get(), (GetChannelListOnceUseCase) p1.get(),
                        (MediaDetailsUseCase) p2.get(), (RepositoryBundle) p3.get(), (RelatedContentUseCase) p4.get(),
                        (UserMediaInfoUseCase) p5.get(), (UserProvider) p6.get(), (Scheduler) p7.get(), (Logger) p8.get());
            default:
                // Reached only for a kind outside -1 to 2; the kind becomes the error's message.
                throw new AssertionError(kind);
        }
    }

    /**
     * Builds the set in a fixed order: each of the six repositories that implements AppTask.Clear,
     * then a consent reset, then a preference wipe.
     */
    private Set<AppTask.Clear> signOutStores() {
        // LinkedHashSet keeps insertion order and drops an entry equal to one already added.
        Set<AppTask.Clear> stores = new LinkedHashSet<>();
        javax.inject.Provider[] repositories = {p0, p1, p2, p3, p4, p5};
        for (javax.inject.Provider repository : repositories) {
            Object store = repository.get();
            // Repositories that don't implement AppTask.Clear are skipped, so the set holds from
            // two to eight entries.
            if (store instanceof AppTask.Clear) {
                stores.add((AppTask.Clear) store);
            }
        }
        // The consent provider and preference store are resolved here, while the set is built. The
        // reset and clearAll calls run only when the returned Completable is subscribed.
        final ConsentProvider consentProvider = (ConsentProvider) p6.get();
        stores.add(() -> Completable.fromAction(consentProvider::reset));
        final PreferenceStore preferenceStore = (PreferenceStore) p7.get();
        stores.add(() -> Completable.fromAction(preferenceStore::clearAll));
        // The returned set is read-only; adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(stores);
    }
}
