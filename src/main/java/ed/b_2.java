/*
 * A single provider whose id picks the object that get builds. Each get calls the chosen providers
 * again and constructs a new instance; this class caches nothing. What each slot p0 to p5 must
 * supply depends on the id, so whoever wires it has to pass the providers in the order the chosen
 * branch casts them. A provider of the wrong type fails the cast only when get runs, not when the
 * object is built.
 */
package ed;

import ad.CdnSync;
import android.content.Context;
import android.content.SharedPreferences;
import app.api.BackendEndpoints;
import app.epg.EpgFetchUseCase;
import app.epg.EventsDeps;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.secureaccess.SecureAccessRepository;
import app.tasks.ChannelRepository;
import app.tasks.MediaApi;
import app.tasks.MediaInfoRepository;
import app.tasks.ParentalControlSettingsRepository;
import app.tasks.UserRepository;
import auth.request.AccessTokenRequestBuilder;
import bd.NowTimeProvider;
import com.google.gson.Gson;
import com.milevo.tvapp.view.splash.MigrationHelper;
import id.ChannelDao;
import id.EventsDao;
import okhttp3.Interceptor;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds one product from six inputs: 0 the main HTTP client, 1 the channel repository, 2 the
 * collaborators of today's EPG fetch, 3 those of the events store, 6 the migration helper.
 */
public final class b_2 implements Provider {

    public final Provider p0;
    public final Provider p1;
    public final Provider p2;
    public final Provider p3;
    public final Provider p4;
    public final Provider p5;
    /**
     * Selects the branch of get: 0, 1, 2, 3, 4 and 6 have their own branches, and any other value
     * falls to the default branch.
     */
    public final int id;

    public b_2(Provider p0, Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, int id) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0: {
                Context context = (Context) p0.get();
                // The API base URL comes from the preferences file named after the package plus
                // "_preferences", the same file CdnHttpClient.create reads; a package com.example
                // reads com.example_preferences.
                SharedPreferences settings =
                        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                // The slots here are not in constructor order: p3 gives the interceptors, p2 the
                // token builder and p4 the Gson.
                return new HttpClient(
                        BackendEndpoints.Companion.fromSettings(settings).getApiBaseUrl(),
                        (Set<Interceptor>) p3.get(),
                        (AccessTokenRequestBuilder) p2.get(),
                        (Gson) p4.get());
            }
            // The slots follow the constructor order, from p0 to p5.
            case 1:
                return new ChannelRepository(
                        (CdnSync) p0.get(),
                        (ChannelDao) p1.get(),
                        (MediaInfoRepository) p2.get(),
                        (PreferenceStore) p3.get(),
                        (ParentalControlSettingsRepository) p4.get(),
                        (Logger) p5.get());
            // The slots follow the constructor order, and p1 must supply the CDN client rather
            // than the main HTTP client.
            case 2:
                return new EpgFetchUseCase(
                        (UserRepository) p0.get(),
                        (CdnHttpClient) p1.get(),
                        (MediaApi) p2.get(),
                        (NowTimeProvider) p3.get(),
                        (PreferenceStore) p4.get(),
                        (Logger) p5.get());
            // Same slot layout as branch 2, but p2 supplies the events DAO instead of the media
            // API.
            case 3:
                return new EventsDeps(
                        (UserRepository) p0.get(),
                        (CdnHttpClient) p1.get(),
                        (EventsDao) p2.get(),
                        (NowTimeProvider) p3.get(),
                        (PreferenceStore) p4.get(),
                        (Logger) p5.get());
            // Here p0 must supply a Context, as in branch 0.
            case 6:
                return new MigrationHelper(
                        (Context) p0.get(),
                        (Logger) p1.get(),
                        (PreferenceStore) p2.get(),
                        (UserRepository) p3.get(),
                        (SecureAccessRepository) p4.get(),
                        (ParentalControlSettingsRepository) p5.get());
            // The Logger comes from p0, while p1 to p5 fill the other five arguments in order, so
            // the Logger slot moves from last to first.
            case 4:
                return new com.milevo.tvapp.view.devicepairing.DevicePairingViewModel(
                        (app.devices.DeviceSource) p1.get(),
                        (device.DeviceSpecProvider) p2.get(),
                        (PreferenceStore) p3.get(),
                        (scheduling.Scheduler) p4.get(),
                        (com.milevo.android.data.model.Service) p5.get(),
                        (Logger) p0.get());
            // Any unmatched id builds this view model, with the slots in constructor order.
            default:
                return new wg.ChannelViewModel(
                        (app.epg.MoviesSectionSlidersUseCase) p0.get(),
                        (app.epg.LastShowsLoader) p1.get(),
                        (app.providers.UserCapabilitiesControllerProvider) p2.get(),
                        (app.channels.GetChannelListOnceUseCase) p3.get(),
                        (scheduling.Scheduler) p4.get(),
                        (Logger) p5.get());
        }
    }
}
