/*
 * Builds a new object on each get from two providers, first and second; kind chooses which of
 * twelve types, 0 to 11. The two providers fill the chosen constructor in order, so their types
 * depend on kind. For kind 0, first gives a Context and second a DeviceSpecProvider; for kind 5,
 * they give a UserRepository and a MediaApi.
 */
package wd;

import android.content.Context;

import ad.CdnSync;
import app.channels.ChannelListSource;
import app.channels.GetChannelListOnceUseCase;
import app.consent.GoogleplayAdvertisementIdProvider;
import app.epg.EventDetailsLoader;
import app.epg.UserMediaDeps;
import app.home.CurrentUserProvider;
import app.log.Logger;
import app.tasks.MediaApi;
import app.tasks.MediaInfoRepository;
import app.tasks.UserRepository;
import com.milevo.android.data.repository.DeviceRepository;
import device.DeviceSpecProvider;
import epg.AutocompleteSearchUseCase;
import providers.AnonymousAvailabilityHelper;
import providers.SessionUserProvider;
import scheduling.Scheduler;
import xc.ConfigApi;

/**
 * Two-input factory; kind picks the product built from the two providers.
 */
public final class n_2 implements javax.inject.Provider {

    public final javax.inject.Provider first;
    public final javax.inject.Provider second;
    /**
     * Public and final: readable from outside, fixed after construction.
     */
    public final int kind;

    public n_2(javax.inject.Provider first, javax.inject.Provider second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // first is asked before second in each case; a provider whose value does not match the
        // cast for this kind fails with ClassCastException.
        switch (kind) {
            case 0: return new ConsentStore((Context) first.get(), (DeviceSpecProvider) second.get());
            case 1: return new AccountObserver((ChannelListSource) first.get(), (Logger) second.get());
            case 2: return new DeviceStatusUseCase((DeviceRepository) first.get(), (Scheduler) second.get());
            case 3: return new RemoteConfigUseCase((DeviceSpecProvider) first.get(), (ConfigApi) second.get());
            case 4: return new AutocompleteSearchUseCase((GetChannelListOnceUseCase) first.get(), (MediaApi) second.get());
            case 5: return new EventDetailsLoader((UserRepository) first.get(), (MediaApi) second.get());
            case 6: return new UserMediaDeps((UserRepository) first.get(), (MediaApi) second.get());
            case 7: return new MediaDetailsUseCase((MediaApi) first.get(), (MediaInfoRepository) second.get());
            case 8: return new LiveEventsUseCase((UserRepository) first.get(), (MediaApi) second.get());
            case 9: return new GoogleplayAdvertisementIdProvider((Context) first.get(), (Logger) second.get());
            case 10: return new AnonymousAvailabilityHelper((CdnSync) first.get(), (Logger) second.get());
            case 11: return new SessionUserProvider((CurrentUserProvider) first.get(), (Scheduler) second.get());
            // Any kind outside 0 to 11 fails here, at get time, with the kind as the message.
            default: throw new AssertionError(kind);
        }
    }
}
