/*
 * Builds a new object on each get() call from three stored providers, choosing among ten
 * constructors by the kind fixed at construction. The providers are read only inside get(), in
 * argument order, so dependencies are fetched when an object is created and not when the factory
 * is built. Which provider fills which parameter differs by case, so the providers passed to the
 * constructor must be ordered for the chosen kind.
 */
package app.epg;

import android.content.Context;

import app.tasks.UserRepository;
import app.tasks.ChannelRepository;
import app.tasks.MediaApi;
import app.tasks.MediaRepository;
import app.tasks.AppRepository;
import app.home.HomeDataRepositories;
import app.drm.LoggedDrmHelper;
import app.log.Logger;
import app.account.AccountViewModel;
import provider.TypedProvider;
import providers.UserProvider;
import providers.ConfigProvider;
import device.DeviceSpecProvider;
import content.ContentViewModel;
import appcontent.AppContentViewModel;
import deviceinfo.DeviceInfoReporter;
import platform.PlatformProvider;
import scheduling.Scheduler;

public final class RepositoryFactory implements TypedProvider {

    public final javax.inject.Provider providerA;
    public final javax.inject.Provider providerB;
    public final javax.inject.Provider providerC;
    public final int kind;

    @Override
    public final Object get() {
        // Kinds 0 through 8 have their own cases, and every other value, including negatives,
        // builds the default account view model. For example, kind 2 casts providerA's result to
        // the channel repository type while kind 3 casts it to the user repository type, so
        // reusing one provider order for both kinds fails a cast unless the object implements both
        // types.
        switch (kind) {
            case 0: return new FeedDeps((UserRepository) providerA.get(), (ChannelRepository) providerB.get(), (MediaApi) providerC.get());
            case 1: return new AppContentUseCase((UserRepository) providerA.get(), (MediaApi) providerB.get(), (AppRepository) providerC.get());
            case 2: return new ChannelMediaUserDeps((ChannelRepository) providerA.get(), (MediaApi) providerB.get(), (UserRepository) providerC.get());
            case 3: return new ChannelMediaDeps((UserRepository) providerA.get(), (ChannelRepository) providerB.get(), (MediaApi) providerC.get());
            case 4: return new HomeDataRepositories((UserRepository) providerA.get(), (MediaRepository) providerB.get(), (ChannelRepository) providerC.get());
            case 5: return new LoggedDrmHelper((UserProvider) providerA.get(), (ConfigProvider) providerB.get(), (DeviceSpecProvider) providerC.get());
            case 6: return new DeviceInfoReporter((Context) providerA.get(), (PlatformProvider) providerB.get(), (Logger) providerC.get());
            case 7: return new ContentViewModel((Scheduler) providerA.get(), (content.ContentRepository) providerB.get(), (Logger) providerC.get());
            case 8: return new AppContentViewModel((AppContentUseCase) providerA.get(), (Scheduler) providerB.get(), (Logger) providerC.get());
            default: return new AccountViewModel((Scheduler) providerA.get(), (app.config.ConfigSource) providerB.get(), (Logger) providerC.get());
        }
    }
    /**
     * Nothing reads these fields until get(), so the order of the assignments has no effect.
     */
    public RepositoryFactory(javax.inject.Provider providerA, javax.inject.Provider providerB, javax.inject.Provider providerC, int kind){
        this.kind = kind;
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
    }
}
