/*
 * Builds a new view model on each get by passing the values of seven providers, read in order p0
 * to p6, positionally to the constructor that kind selects. The providers are raw, so each value
 * is cast to the matching parameter's type. Giving them in another order still compiles, but fails
 * with a ClassCastException only when get runs. Each valid kind calls every provider once per get.
 */
package wd;

import app.channels.ChannelListSource;
import app.channels.GetChannelListOnceUseCase;
import app.channels.UserChannelReader;
import app.channels.UserChannelSource;
import app.epg.EventDetailsLoader;
import app.home.AppKeyConfigDaoWrapper;
import app.home.AppKeyConfigHolder;
import app.home.AppKeyConfigReader;
import app.home.AppKeyConfigStore;
import app.home.AppRepositoryHolder;
import app.home.CurrentUserProvider;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.secureaccess.SecureAccessRepository;
import channels.ChannelSearch;
import colorbuttons.ColorButtonsController;
import com.milevo.tvapp.view.settings.user.RemoteConfigurationViewModel;
import id.UserDao;
import kg.LiveViewModel;
import scheduling.Scheduler;
import channels.ChannelManager;
import xc.AccountApi;
import zf.PlaybackInfoViewModel;

/**
 * Seven-input view model factory: kind 0 consent purposes, 1 playback info, 2 live, 3 remote
 * configuration.
 */
public final class y_2 implements javax.inject.Provider<androidx.lifecycle.ViewModel> {

    /**
     * Raw providers whose meaning depends on kind: p0 feeds the color buttons controller for kind
     * 2, but the scheduler for kind 3.
     */
    private final javax.inject.Provider p0;
    private final javax.inject.Provider p1;
    private final javax.inject.Provider p2;
    private final javax.inject.Provider p3;
    private final javax.inject.Provider p4;
    private final javax.inject.Provider p5;
    private final javax.inject.Provider p6;
    /**
     * Fixed at construction; any value outside 0 to 3 makes every get throw.
     */
    private final int kind;

    public y_2(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3,
            javax.inject.Provider p4, javax.inject.Provider p5, javax.inject.Provider p6, int kind) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.kind = kind;
    }

    @Override
    public androidx.lifecycle.ViewModel get() {
        switch (kind) {
            case 0:
                // Kind 0 takes the scheduler from p0, while kinds 1 and 2 take it from p5 and p4.
                return new ConsentPurposesViewModel((Scheduler) p0.get(), (SecureAccessRepository) p1.get(),
                        (AccountApi) p2.get(), (UserDao) p3.get(), (PreferenceStore) p4.get(), (Logger) p5.get(),
                        (ConsentStore) p6.get());
            case 1:
                return new PlaybackInfoViewModel((GetChannelListOnceUseCase) p0.get(), (CurrentUserProvider) p1.get(),
                        (UserChannelReader) p2.get(), (UserChannelSource) p3.get(), (ChannelManager) p4.get(),
                        (Scheduler) p5.get(), (Logger) p6.get());
            case 2:
                return new LiveViewModel((ColorButtonsController) p0.get(), (ChannelListSource) p1.get(),
                        (ChannelSearch) p2.get(), (LiveEventsUseCase) p3.get(), (Scheduler) p4.get(),
                        (EventDetailsLoader) p5.get(), (Logger) p6.get());
            case 3:
                return new RemoteConfigurationViewModel((Scheduler) p0.get(), (AppRepositoryHolder) p1.get(),
                        (AppKeyConfigDaoWrapper) p2.get(), (AppKeyConfigHolder) p3.get(), (AppKeyConfigStore) p4.get(),
                        (AppKeyConfigReader) p5.get(), (Logger) p6.get());
            default:
                // The AssertionError carries the unknown kind as its message, so the failure shows
                // which value the provider was built with.
                throw new AssertionError(kind);
        }
    }
}
