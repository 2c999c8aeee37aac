/*
 * One factory class serves three view models, picked by kind. The same eight raw providers mean
 * different things for each kind, so p0 to p7 must be passed in the parameter order of the chosen
 * constructor. Each get resolves all eight providers and builds a fresh view model. A mismatched
 * provider shows up only then, as a ClassCastException, and an unknown kind as an AssertionError
 * carrying the kind.
 */
package ph;

import analytics.AnalyticsManager;
import app.ads.ConsentProvider;
import app.account.ConsentSettingsViewModel;
import app.epg.FeedDeps;
import app.home.StreamUrlResolver;
import app.log.Logger;
import app.remote.RemoteDataHolder;
import colorbuttons.ColorButtonsController;
import com.milevo.tvapp.playback.ParentalControlHandler;
import com.milevo.tvapp.playback.PlaybackManager;
import com.milevo.tvapp.view.player.PlayerViewModel;
import com.milevo.tvapp.view.search.SearchViewModel;
import epg.AutocompleteSearchUseCase;
import app.epg.MediaRepoClient;
import channels.ChannelSearch;
import providers.ConfigProvider;
import providers.UserProvider;
import scheduling.Scheduler;
import trackers.AnalyticsSet;
import wd.RemoteConfigUseCase;

/**
 * Eight-input view model factory: kind 0 the player view model, 1 the search view model, 2 the
 * consent settings view model.
 */
public final class o_2 implements javax.inject.Provider<androidx.lifecycle.ViewModel> {

    /**
     * Positional inputs: p7 is the logger for kinds 0 and 1, but the remote data holder for kind
     * 2.
     */
    private final javax.inject.Provider p0;
    private final javax.inject.Provider p1;
    private final javax.inject.Provider p2;
    private final javax.inject.Provider p3;
    private final javax.inject.Provider p4;
    private final javax.inject.Provider p5;
    private final javax.inject.Provider p6;
    private final javax.inject.Provider p7;
    /**
     * Fixed at construction; it selects which constructor get calls.
     */
    private final int kind;

    public o_2(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3,
            javax.inject.Provider p4, javax.inject.Provider p5, javax.inject.Provider p6, javax.inject.Provider p7,
            int kind) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.kind = kind;
    }

    @Override
    public androidx.lifecycle.ViewModel get() {
        // Kind 1 casts p0 to FeedDeps and p6 to Scheduler, while kind 2 casts p4 to Scheduler. An
        // instance built with one kind's provider order therefore cannot serve another kind.
        switch (kind) {
            case 0:
                return new PlayerViewModel((RemoteConfigUseCase) p0.get(), (StreamUrlResolver) p1.get(),
                        (AnalyticsSet) p2.get(), (Scheduler) p3.get(), (UserProvider) p4.get(),
                        (PlaybackManager) p5.get(), (ConfigProvider) p6.get(), (Logger) p7.get());
            case 1:
                return new SearchViewModel((FeedDeps) p0.get(), (AutocompleteSearchUseCase) p1.get(),
                        (ColorButtonsController) p2.get(), (ChannelSearch) p3.get(),
                        (MediaRepoClient) p4.get(), (ParentalControlHandler) p5.get(), (Scheduler) p6.get(),
                        (Logger) p7.get());
            case 2:
                return new ConsentSettingsViewModel((RemoteConfigUseCase) p0.get(), (AnalyticsSet) p1.get(),
                        (ConsentProvider) p2.get(), (UserProvider) p3.get(), (Scheduler) p4.get(), (Logger) p5.get(),
                        (AnalyticsManager) p6.get(), (RemoteDataHolder) p7.get());
            default:
                // Any kind other than 0, 1 or 2 fails here, when get is called, not when the
                // factory is built.
                throw new AssertionError(kind);
        }
    }
}
