/*
 * Builds a new object on every get, of the kind fixed at construction, from seven providers. p0 to
 * p6 fill the chosen constructor's parameters in order, so what each slot must supply changes with
 * kind. For kind 2, p0 gives a Context and p5 an AdManager. For kind 0, p0 is also a Context but
 * p5 is a UserProvider. Each slot's cast must match what the wiring supplies for that kind.
 */
package ud;

import android.content.Context;

import ad.CdnSync;
import ads.AdManager;
import app.drm.DrmHelperSelector;
import app.home.CornerSectionSource;
import app.home.UserStateHolder;
import app.home.sections.RecommendationsViewModel;
import app.log.Logger;
import app.tasks.MediaInfoRepository;
import app.tasks.MediaRepository;
import app.tasks.UserRepository;
import channels.ChannelSearch;
import colorbuttons.ColorButtonsController;
import com.milevo.app.iap.IapManager;
import com.milevo.app.iap.PurchaseState;
import com.milevo.player.PlayerFactory;
import com.milevo.tvapp.playback.ParentalControlHandler;
import com.milevo.tvapp.playback.PlaybackManager;
import device.DeviceSpecProvider;
import id.EventsDao;
import platform.PlatformProvider;
import providers.UserProvider;
import scheduling.Scheduler;
import xc.AccountApi;
import xc.MediaApi;

/**
 * Seven-input factory: kind 0 the in-app purchase manager, 1 the addon section source, 2 the
 * player factory, 3 the recommendations view model.
 */
public final class d_2 implements javax.inject.Provider {

    private final javax.inject.Provider p0;
    private final javax.inject.Provider p1;
    private final javax.inject.Provider p2;
    private final javax.inject.Provider p3;
    private final javax.inject.Provider p4;
    private final javax.inject.Provider p5;
    private final javax.inject.Provider p6;
    /**
     * Set once; get switches on it, and only 0 to 3 build anything.
     */
    private final int kind;

    /**
     * Keeps the providers without calling them; nothing is built until get.
     */
    public d_2(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3,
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
    public Object get() {
        // The providers are asked left to right, p0 first, since Java evaluates arguments in
        // order. A provider of the wrong type fails here with ClassCastException.
        switch (kind) {
            case 0:
                return new IapManager((Context) p0.get(), (AccountApi) p1.get(), (DeviceSpecProvider) p2.get(),
                        (Scheduler) p3.get(), (PurchaseState) p4.get(), (UserProvider) p5.get(), (Logger) p6.get());
            case 1:
                return new CornerSectionSource((DeviceSpecProvider) p0.get(), (UserRepository) p1.get(),
                        (MediaRepository) p2.get(), (MediaInfoRepository) p3.get(), (EventsDao) p4.get(),
                        (CdnSync) p5.get(), (MediaApi) p6.get());
            case 2:
                return new PlayerFactory((Context) p0.get(), (DeviceSpecProvider) p1.get(), (UserProvider) p2.get(),
                        (DrmHelperSelector) p3.get(), (PlatformProvider) p4.get(), (AdManager) p5.get(), (Logger) p6.get());
            case 3:
                return new RecommendationsViewModel((ColorButtonsController) p0.get(),
                        (ChannelSearch) p1.get(), (UserStateHolder) p2.get(),
                        (PlaybackManager) p3.get(), (ParentalControlHandler) p4.get(), (Scheduler) p5.get(),
                        (Logger) p6.get());
            default:
                // An unknown kind fails only at get, not in the constructor, with the kind as the
                // error's message.
                throw new AssertionError(kind);
        }
    }
}
