/*
 * Builds one of twenty-nine objects on demand, chosen by a fixed index. get() switches on
 * providerIndex, takes a value from delegateProvider, casts it to the type that case's constructor
 * takes, and returns a new object wrapping it. The index and the delegate are fixed at
 * construction and must agree, because each case trusts the delegate to yield its expected type.
 * Every call to get() builds a fresh object; whether the wrapped value is shared depends on the
 * delegate.
 */
package app.factory;

import app.epg.AppsLoader;
import app.epg.ChannelEventLoader;
import app.epg.EpgMediaSource;
import app.epg.MediaRepoAccessor;
import app.epg.MediaRepoAdapter;
import app.epg.MediaRepoGateway;
import app.epg.MediaRepoReader;
import app.epg.MediaRepoRef;

import app.carrier.CarrierLogoLoader;
import app.channels.UserChannelSource;
import app.client.AuthoritiesProvider;
import app.config.ConfigSource;
import app.consent.TcfConsentProvider;
import id.AppKeyConfigurationDao;
import id.SecureAccessDao;
import app.devices.DeviceSource;
import device.DeviceSpecProvider;
import app.home.AppKeyConfigDaoWrapper;
import app.home.AppKeyConfigHolder;
import app.home.AppKeyConfigStore;
import app.home.AppRepositoryHolder;
import app.home.CurrentUserProvider;
import app.home.MediaFacade;
import app.home.MediaHolder;
import app.home.ParentalControlSource;
import app.home.UserPlanSource;
import app.home.UserRepositoryHolder3;
import app.home.UserStore;
import app.images.ImageConfigSource;
import app.image.ImageLoader;
import javax.inject.Provider;
import app.log.Logger;
import app.logging.LoggingSource;
import app.secureaccess.SecureAccessRepository;
import providers.ConfigProvider;
import providers.StringProvider;
import providers.UserProvider;
import app.tasks.AppRepository;
import app.tasks.ConfigRepository;
import app.tasks.MediaApi;
import app.tasks.MediaRepository;
import app.tasks.ParentalControlSettingsRepository;
import app.tasks.UserRepository;

import com.milevo.android.data.repository.DeviceRepository;

import provider.TypedProvider;

public final class RepositoryProviderFactory implements TypedProvider {
    /**
     * Supplies the single dependency each product takes; its get() is called once per call of this
     * factory's get().
     */
    public final Provider delegateProvider;

    /**
     * Picks the case in get(). Values 0 to 27 name specific products, and any other value,
     * negative or 28 and above, falls to the default.
     */
    public final int providerIndex;

    @Override
    public final Object get() {
        // Example: index 5 casts the delegate's value to MediaApi and returns a new
        // EpgMediaSource. If the delegate yields another type, the cast throws ClassCastException
        // before anything is built.
        switch (providerIndex) {
            // Several indexes share a delegate type, so one delegate can back different products.
            // Indexes 5 and 7 through 12 all cast to MediaApi, and 2, 15, 18, 20 and 21 all cast
            // to UserRepository.
            case 0:
                return new PlatformHeaderInterceptor((DeviceSpecProvider) delegateProvider.get());
            case 1:
                return new SecureAccessRepository((SecureAccessDao) delegateProvider.get());
            case 2:
                return new UserChannelSource((UserRepository) delegateProvider.get());
            case 3:
                return new ConfigSource((ConfigRepository) delegateProvider.get());
            case 4:
                return new DeviceSource((DeviceRepository) delegateProvider.get());
            case 5:
                return new EpgMediaSource((MediaApi) delegateProvider.get());
            case 6:
                return new AppsLoader((AppRepository) delegateProvider.get());
            case 7:
                return new ChannelEventLoader((MediaApi) delegateProvider.get());
            case 8:
                return new MediaRepoReader((MediaApi) delegateProvider.get());
            case 9:
                return new MediaRepoAccessor((MediaApi) delegateProvider.get());
            case 10:
                return new MediaRepoGateway((MediaApi) delegateProvider.get());
            case 11:
                return new MediaRepoRef((MediaApi) delegateProvider.get());
            case 12:
                return new MediaRepoAdapter((MediaApi) delegateProvider.get());
            case 13:
                return new AppKeyConfigStore((AppKeyConfigurationDao) delegateProvider.get());
            case 14:
                return new MediaFacade((MediaRepository) delegateProvider.get());
            case 15:
                return new UserRepositoryHolder3((UserRepository) delegateProvider.get());
            case 16:
                return new AppRepositoryHolder((AppRepository) delegateProvider.get());
            case 17:
                return new AppKeyConfigDaoWrapper((AppKeyConfigurationDao) delegateProvider.get());
            case 18:
                return new UserStore((UserRepository) delegateProvider.get());
            case 19:
                return new ParentalControlSource((ParentalControlSettingsRepository) delegateProvider.get());
            case 20:
                return new UserPlanSource((UserRepository) delegateProvider.get());
            case 21:
                return new CurrentUserProvider((UserRepository) delegateProvider.get());
            case 22:
                return new MediaHolder((MediaRepository) delegateProvider.get());
            case 23:
                return new AppKeyConfigHolder((AppKeyConfigurationDao) delegateProvider.get());
            case 24:
                return new TcfConsentProvider((UserProvider) delegateProvider.get());
            case 25:
                return new CarrierLogoLoader((ImageLoader) delegateProvider.get());
            case 26:
                return new AuthoritiesProvider((StringProvider) delegateProvider.get());
            case 27:
                return new LoggingSource((Logger) delegateProvider.get());
            // Any index outside 0 to 27, such as 28 or -1, lands here. The value then fails only
            // at the cast, unless the delegate is a ConfigProvider, in which case an
            // ImageConfigSource is built.
            default:
                return new ImageConfigSource((ConfigProvider) delegateProvider.get());
        }
    }

    /**
     * Stores both values without checks; a null delegate shows up only as a NullPointerException
     * when get() runs.
     */
    public RepositoryProviderFactory(Provider delegateProvider, int providerIndex) {
        this.providerIndex = providerIndex;
        this.delegateProvider = delegateProvider;
    }
}
