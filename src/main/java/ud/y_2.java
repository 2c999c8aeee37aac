/*
 * Builds one view model from eleven providers each time get is called; kind, set at construction,
 * chooses which. p0 to p10 fill the constructor in order. For kind 0, p0 gives the
 * CurrentUserProvider and p4 the IapManager. For kind 1, p0 gives the DeviceSource and p9 the
 * Service. Both kinds take the Logger from p10, but the UserProvider from different slots, p9 and
 * p7.
 */
package ud;

import app.devices.DeviceSource;
import app.home.AddonDetailSource;
import app.home.AppStateChecker;
import app.home.CurrentUserProvider;
import app.home.KeyValueHolder;
import app.home.MediaCatalogHolder;
import app.home.StreamUrlResolver;
import app.home.UserPlanSource;
import app.image.ImageLoader;
import app.log.Logger;
import app.preferences.PreferenceStore;
import com.milevo.android.data.model.Service;
import com.milevo.app.iap.IapManager;
import com.milevo.tvapp.view.devicepairing.DevicePairingCodeViewModel;
import device.DeviceSpecProvider;
import providers.AnonymousAvailabilityHelper;
import providers.UserProvider;
import scheduling.Scheduler;
import wd.AccountObserver;
import wd.DeviceStatusUseCase;

/**
 * Eleven-input view model factory: kind 0 the purchase view model, 1 the device pairing code view
 * model.
 */
public final class y_2 implements javax.inject.Provider<androidx.lifecycle.ViewModel> {

    private final javax.inject.Provider p0;
    private final javax.inject.Provider p1;
    private final javax.inject.Provider p2;
    private final javax.inject.Provider p3;
    private final javax.inject.Provider p4;
    private final javax.inject.Provider p5;
    private final javax.inject.Provider p6;
    private final javax.inject.Provider p7;
    private final javax.inject.Provider p8;
    private final javax.inject.Provider p9;
    private final javax.inject.Provider p10;
    /**
     * Fixed at construction; only 0 and 1 build a view model.
     */
    private final int kind;

    /**
     * Stores the providers unread; none is called until get.
     */
    public y_2(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3,
            javax.inject.Provider p4, javax.inject.Provider p5, javax.inject.Provider p6, javax.inject.Provider p7,
            javax.inject.Provider p8, javax.inject.Provider p9, javax.inject.Provider p10, int kind) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.p9 = p9;
        this.p10 = p10;
        this.kind = kind;
    }

    @Override
    public androidx.lifecycle.ViewModel get() {
        // Each call makes a new view model and asks all eleven providers, left to right; a wrong
        // type in any slot fails with ClassCastException.
        switch (kind) {
            case 0:
                return new PurchaseViewModel((CurrentUserProvider) p0.get(), (UserPlanSource) p1.get(),
                        (AccountObserver) p2.get(), (Scheduler) p3.get(), (IapManager) p4.get(), (ImageLoader) p5.get(),
                        (StreamUrlResolver) p6.get(), (AddonDetailSource) p7.get(), (MediaCatalogHolder) p8.get(),
                        (UserProvider) p9.get(), (Logger) p10.get());
            case 1:
                return new DevicePairingCodeViewModel((DeviceSource) p0.get(), (AppStateChecker) p1.get(),
                        (AnonymousAvailabilityHelper) p2.get(), (DeviceStatusUseCase) p3.get(),
                        (DeviceSpecProvider) p4.get(), (KeyValueHolder) p5.get(), (PreferenceStore) p6.get(),
                        (UserProvider) p7.get(), (Scheduler) p8.get(), (Service) p9.get(), (Logger) p10.get());
            default:
                // Any other kind fails at get time with an AssertionError carrying the kind.
                throw new AssertionError(kind);
        }
    }
}
