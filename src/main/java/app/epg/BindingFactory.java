/*
 * Builds a new object on every get() call, picking one of four constructors by the kind fixed when
 * the factory is created. Each constructor's four arguments come from the four stored providers,
 * and each provider is asked once per call, in argument order. One factory class thus serves
 * several unrelated bindings, told apart only by kind.
 */
package app.epg;

import ad.CdnSync;
import app.home.RepositoryBundle;
import app.log.Logger;
import app.tasks.MediaInfoRepository;
import app.tasks.MediaRepository;
import app.tasks.ChannelRepository;
import app.tasks.UserRepository;
import com.milevo.android.data.model.Service;
import com.milevo.player.NPAWHelper;
import device.DeviceSpecProvider;
import morecontent.MoreContentViewModel;
import provider.TypedProvider;
import platform.PlatformProvider;
import scheduling.Scheduler;

public final class BindingFactory implements TypedProvider {

    public final javax.inject.Provider providerA;
    public final javax.inject.Provider providerB;
    public final javax.inject.Provider providerC;
    public final javax.inject.Provider providerD;
    public final int kind;

    @Override
    public final Object get() {
        // Kinds 0 to 2 have their own cases, and any other value, negative or large, falls to the
        // default branch. Each provider result is cast to the parameter type, so a provider that
        // yields the wrong type fails with a ClassCastException here.
        switch (kind) {
            case 0: return new MoviesSectionSlidersUseCase((MediaInfoRepository) providerA.get(), (UserRepository) providerB.get(), (CdnSync) providerC.get(), (DeviceSpecProvider) providerD.get());
            case 1: return new RepositoryBundle((UserRepository) providerA.get(), (MediaInfoRepository) providerB.get(), (MediaRepository) providerC.get(), (ChannelRepository) providerD.get());
            case 2: return new NPAWHelper((DeviceSpecProvider) providerA.get(), (PlatformProvider) providerB.get(), (Service) providerC.get(), (Logger) providerD.get());
            default: return new MoreContentViewModel((GetMoreContentSlidersUseCase) providerA.get(), (UserMediaDeps) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
        }
    }
    public BindingFactory(javax.inject.Provider providerA, javax.inject.Provider providerB, javax.inject.Provider providerC, javax.inject.Provider providerD, int kind){
        this.kind = kind;
        this.providerA = providerA;
        this.providerB = providerB;
        this.providerC = providerC;
        this.providerD = providerD;
    }
}
