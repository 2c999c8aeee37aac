/*
 * Maps an integer chosen at construction to one of thirty objects to build. get() switches on
 * providerIndex, takes one value from delegateProvider, casts it to the constructor's parameter
 * type, keeps the new object in a local and returns it after the switch. Nothing is cached, so
 * each get() yields a new object around whatever the delegate returns at that moment. The delegate
 * and the index must be paired so that the delegate supplies the type the chosen case casts to.
 */
package app.factory;

import app.epg.AppRepoHolder;
import app.epg.MediaRepoBridge;
import app.epg.MediaRepoClient;
import app.epg.MediaRepoFacade;
import app.epg.MediaRepoHolder;
import app.epg.MediaRepoLoader;
import app.epg.MediaRepoSource;
import app.epg.MediaRepoWrapper;

import app.home.AppKeyConfigDaoHolder;
import app.home.AppKeyConfigReader;
import app.home.AppStateSource;
import app.home.AppsDaoHolder;
import app.home.ConfigRepositoryHolder;
import app.home.KeyValueHolder;
import app.home.MediaCatalogHolder;
import app.home.MediaRepositoryHolder;
import app.home.ParentalControlRepoHolder;
import app.home.ParentalControlStatusProvider;
import app.home.ParentalSettingsHolder;
import app.home.RecordingSource;
import app.home.SecureAccessLockGate;
import app.home.UserRepositoryHolder;
import app.home.UserRepositoryHolder2;
import app.home.UserRepositoryWrapper;
import app.home.UserStateHolder;

import app.channels.ChannelListSource;
import app.channels.ChannelRepositoryReader;
import app.channels.UserChannelReader;
import id.AppKeyConfigurationDao;
import id.AppsDao;
import id.SecureAccessDao;
import device.DeviceSpecProvider;
import javax.inject.Provider;
import app.preferences.PreferenceStore;
import app.remote.RemoteDataHolder;
import app.remote.RemoteDataSource;
import app.tasks.AppRepository;
import app.tasks.ChannelRepository;
import app.tasks.ConfigRepository;
import app.tasks.MediaApi;
import app.tasks.MediaRepository;
import app.tasks.ParentalControlSettingsRepository;
import app.tasks.UserRepository;

import provider.TypedProvider;

public final class ServiceProviderFactory implements TypedProvider {

    /**
     * Queried exactly once per get(), inside the selected case.
     */
    public final Provider delegateProvider;
    /**
     * Explicit cases run from 0 to 28; anything else reaches the default branch.
     */
    public final int providerIndex;


    /**
     * Assigns the fields only. Neither argument is validated, so a bad pairing is found only when
     * get() casts.
     */
    public ServiceProviderFactory(Provider provider, int providerIndex) {
        this.providerIndex = providerIndex;
        this.delegateProvider = provider;
    }

    @Override
    public final Object get() {
        Object instance;
        // Example: index 3, with a delegate yielding a ChannelRepository, returns a new
        // ChannelRepositoryReader. The same delegate with index 2 returns a ChannelListSource
        // instead, so among cases sharing a type the index alone picks the product.
        switch (providerIndex) {
            case 0:
                instance = new UserAgentInterceptor((DeviceSpecProvider) delegateProvider.get());
                break;
            case 1:
                instance = new RemoteDataHolder((RemoteDataSource) delegateProvider.get());
                break;
            case 2:
                instance = new ChannelListSource((ChannelRepository) delegateProvider.get());
                break;
            case 3:
                instance = new ChannelRepositoryReader((ChannelRepository) delegateProvider.get());
                break;
            case 4:
                instance = new UserChannelReader((UserRepository) delegateProvider.get());
                break;
            case 5:
                instance = new MediaRepoBridge((MediaApi) delegateProvider.get());
                break;
            case 6:
                instance = new MediaRepoHolder((MediaApi) delegateProvider.get());
                break;
            case 7:
                instance = new AppRepoHolder((AppRepository) delegateProvider.get());
                break;
            case 8:
                instance = new MediaRepoClient((MediaApi) delegateProvider.get());
                break;
            case 9:
                instance = new MediaRepoSource((MediaApi) delegateProvider.get());
                break;
            case 10:
                instance = new MediaRepoLoader((MediaApi) delegateProvider.get());
                break;
            case 11:
                instance = new MediaRepoWrapper((MediaApi) delegateProvider.get());
                break;
            case 12:
                instance = new MediaRepoFacade((MediaApi) delegateProvider.get());
                break;
            case 13:
                instance = new UserRepositoryHolder((UserRepository) delegateProvider.get());
                break;
            // Unlike 19 and 24, which cast to MediaRepository, this case casts to MediaApi. A
            // delegate that is only a MediaRepository therefore throws ClassCastException here.
            case 14:
                instance = new MediaRepositoryHolder((MediaApi) delegateProvider.get());
                break;
            // Indexes 15, 27 and the default branch all cast to ParentalControlSettingsRepository,
            // so they accept the same delegate but produce different objects.
            case 15:
                instance = new ParentalControlStatusProvider((ParentalControlSettingsRepository) delegateProvider.get());
                break;
            case 16:
                instance = new SecureAccessLockGate((SecureAccessDao) delegateProvider.get());
                break;
            case 17:
                instance = new AppKeyConfigReader((AppKeyConfigurationDao) delegateProvider.get());
                break;
            case 18:
                instance = new AppStateSource((AppRepository) delegateProvider.get());
                break;
            case 19:
                instance = new MediaCatalogHolder((MediaRepository) delegateProvider.get());
                break;
            case 20:
                instance = new AppsDaoHolder((AppsDao) delegateProvider.get());
                break;
            case 21:
                instance = new AppKeyConfigDaoHolder((AppKeyConfigurationDao) delegateProvider.get());
                break;
            case 22:
                instance = new UserRepositoryWrapper((UserRepository) delegateProvider.get());
                break;
            case 23:
                instance = new ConfigRepositoryHolder((ConfigRepository) delegateProvider.get());
                break;
            case 24:
                instance = new RecordingSource((MediaRepository) delegateProvider.get());
                break;
            case 25:
                instance = new UserStateHolder((UserRepository) delegateProvider.get());
                break;
            case 26:
                instance = new UserRepositoryHolder2((UserRepository) delegateProvider.get());
                break;
            case 27:
                instance = new ParentalControlRepoHolder((ParentalControlSettingsRepository) delegateProvider.get());
                break;
            case 28:
                instance = new KeyValueHolder((PreferenceStore) delegateProvider.get());
                break;
            // Reached for 29, for negative values and for anything larger. An unrelated delegate
            // fails here with ClassCastException rather than with an index error.
            default:
                instance = new ParentalSettingsHolder((ParentalControlSettingsRepository) delegateProvider.get());
        }

        // Every branch assigns instance, and the default branch ensures it is set before this
        // single return.
        return instance;
    }
}
