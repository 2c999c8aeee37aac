/*
 * A Provider that builds one of five objects, picked by providerId, from up to six stored
 * dependencies. Ids 0 to 3 construct a login-check use case or one of three view models. Each one
 * takes the get() results of the five providers in field order, with the last argument from
 * loggerOrModule. The fallback path builds a CDN HTTP client. Every get() call asks the providers
 * involved again and, for ids 0 to 3, constructs a new object, so nothing is cached here.
 */
package app.home;

import android.content.Context;

import app.brabemex.BrabeMexViewModel;
import providers.ConfigProvider;
import providers.StringProvider;
import providers.UserProvider;
import cymelix.CymeLixViewModel;
import app.channels.ChannelListSource;
import ed.CdnHttpClient;
import com.google.gson.Gson;
import com.milevo.android.data.model.AppConfiguration;
import com.milevo.android.data.model.Service;
import id.SecureAccessDao;
import app.epg.ChannelMediaSource;
import app.epg.ChannelMediaUserDeps;
import app.epg.MediaRepoAccessor;
import app.log.Logger;
import cd.c_2;
import app.preferences.PreferenceStore;
import provider.TypedProvider;
import javax.inject.Provider;
import app.recordings.RecordingsViewModel;
import kotlin.jvm.internal.Intrinsics;
import scheduling.Scheduler;
import app.tasks.UserRepository;
import bd.NowTimeProvider;

import java.util.Objects;
import java.util.Set;

public final class ProviderFactory implements TypedProvider {

    // selects what get() builds
    public final int providerId;
    /**
     * The five providers are positional: their meaning and expected type depend on providerId, as
     * the casts in get show.
     */
    public final Provider primaryProvider;
    public final Provider secondaryProvider;
    public final Provider tertiaryProvider;
    public final Provider quaternaryProvider;
    public final Provider serviceProvider;
    // a logger provider, or the client module when providerId is 4
    public final Object loggerOrModule;

    /**
     * Pass only ids 0 to 3 here. Any other id reaches the ClientFactory branch, which needs
     * loggerOrModule to be the client module (cd.c_2), not a Provider.
     */
    public ProviderFactory(
            Provider primaryProvider,
            Provider secondaryProvider,
            Provider tertiaryProvider,
            Provider quaternaryProvider,
            Provider serviceProvider,
            Provider loggerProvider,
            int providerId) {
        this.providerId = providerId;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.tertiaryProvider = tertiaryProvider;
        this.quaternaryProvider = quaternaryProvider;
        this.serviceProvider = serviceProvider;
        this.loggerOrModule = loggerProvider;
    }

    /**
     * Fixes providerId at 4, so get always takes the default branch and reads loggerOrModule as a
     * c_2 value rather than a Provider.
     */
    public ProviderFactory(
            c_2 clientModule2,
            Provider provider,
            Provider provider2,
            Provider provider3,
            Provider provider4,
            Provider provider5) {
        providerId = 4;

        loggerOrModule = clientModule2;
        primaryProvider = provider;
        secondaryProvider = provider2;
        tertiaryProvider = provider3;
        quaternaryProvider = provider4;
        serviceProvider = provider5;
    }

    @Override
    public Object get() {
        // A mismatch between the id and what the providers return shows up here as a
        // ClassCastException when a result or loggerOrModule is cast.
        switch (providerId) {
            case 0:
                return new CheckLoginUseCase(
                        (SecureAccessDao) primaryProvider.get(),
                        (UserRepository) secondaryProvider.get(),
                        (PreferenceStore) tertiaryProvider.get(),
                        (NowTimeProvider) quaternaryProvider.get(),
                        (Service) serviceProvider.get(),
                        (Logger) ((Provider) loggerOrModule).get()
                );
            case 1:
                return new BrabeMexViewModel(
                        (CornerSectionSource) primaryProvider.get(),
                        (UserProvider) secondaryProvider.get(),
                        (ConfigProvider) tertiaryProvider.get(),
                        (StringProvider) quaternaryProvider.get(),
                        (Scheduler) serviceProvider.get(),
                        (Logger) ((Provider) loggerOrModule).get()
                );
            case 2:
                return new CymeLixViewModel(
                        (ChannelListSource) primaryProvider.get(),
                        (ChannelMediaUserDeps) secondaryProvider.get(),
                        (MediaRepoAccessor) tertiaryProvider.get(),
                        (ChannelMediaSource) quaternaryProvider.get(),
                        (Scheduler) serviceProvider.get(),
                        (Logger) ((Provider) loggerOrModule).get()
                );
            // Here the Scheduler comes from the fourth provider and a UserProvider from the fifth,
            // an order that differs from ids 1 and 2.
            case 3:
                return new RecordingsViewModel(
                        (RecordingsGrouper) primaryProvider.get(),
                        (HomeDataRepositories) secondaryProvider.get(),
                        (UserMediaRepositories) tertiaryProvider.get(),
                        (Scheduler) quaternaryProvider.get(),
                        (UserProvider) serviceProvider.get(),
                        (Logger) ((Provider) loggerOrModule).get()
                );
            default:
                {
                    c_2 clientModule = (c_2) loggerOrModule;
                    // Providers are read in field order: context, configuration, interceptor set,
                    // Gson and, from the fifth slot, the logger.
                    Context context = (Context) primaryProvider.get();
                    AppConfiguration configuration = (AppConfiguration) secondaryProvider.get();
                    Set interceptors = (Set) tertiaryProvider.get();
                    Gson gson = (Gson) quaternaryProvider.get();
                    Logger logger = (Logger) serviceProvider.get();
                    // The module is only null-checked. CdnHttpClient does not receive it.
                    Objects.requireNonNull(clientModule);
                    // All five values must be non-null even though only context and interceptors
                    // are passed to CdnHttpClient.create, so a null configuration, Gson or logger
                    // still makes get throw.
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(configuration, "appConfiguration");
                    Intrinsics.checkNotNullParameter(interceptors, "interceptors");
                    Intrinsics.checkNotNullParameter(gson, "gson");
                    Intrinsics.checkNotNullParameter(logger, "logger");
                    return CdnHttpClient.create(context, interceptors);
                }
        }
    }
}
