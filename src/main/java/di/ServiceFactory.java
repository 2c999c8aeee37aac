/*
 * Builds, on each get() call, a new object of one of sixteen types picked by variant, passing it
 * two constructor arguments taken from the two injected providers. The first provider always feeds
 * the first argument and the second provider the second. Each value is cast to whatever the chosen
 * constructor expects, so what a provider must hold depends on variant rather than on the field's
 * name. Both providers are asked for a value on every call.
 */
package di;

import android.content.Context;

import analytics.AnalyticsManager;

import id.AppsDao;

import ad.CdnSync;

import channels.ChannelLoader;
import channels.ChannelSearch;
import app.channels.GetChannelListOnceUseCase;

import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ActionConfirmationPresenter;

import app.home.AddonDetailSource;
import app.home.ParentalControlHolder;
import app.home.ParentalControlSource;
import app.home.UserMediaRepositories;

import providers.ContextStringProvider;

import provider.TypedProvider;

import java.util.Set;

import app.log.Logger;

import app.preferences.PreferenceStore;

import javax.inject.Provider;

import app.tasks.ChannelRepository;
import app.tasks.MediaApi;
import app.tasks.MediaRepository;
import app.tasks.MediaInfoRepository;
import app.tasks.ParentalControlSettingsRepository;
import app.tasks.UserRepository;

import scheduling.Scheduler;

import app.remote.RemoteDataSource;
import search.SearchHandler;

import settings.SettingsProvider;

import app.epg.ChannelEpgSource;
import app.epg.ChannelMediaSource;
import app.epg.EpgSourceHolder;
import app.epg.GetMoreContentSlidersUseCase;
import app.epg.UserMediaSource;

import trackers.AnalyticsSet;

public final class ServiceFactory implements TypedProvider {
    // Selects which instance get() builds from the two providers.
    public final int variant;
    /**
     * Supplies the first constructor argument in every variant; depending on variant its value is
     * cast to SettingsProvider, Logger, MediaInfoRepository, UserRepository, ChannelRepository,
     * MediaApi, ParentalControlSource, Set, Context or Scheduler.
     */
    public final Provider appStartupLoader;
    /**
     * Supplies the second constructor argument, for example a RemoteDataSource for variant 1 and a
     * PreferenceStore for variant 14; it is cast to Logger only for variant 0 and the default
     * branch.
     */
    public final Provider logger;

    /**
     * Variant comes last, after the two providers, and is stored as given with no range check.
     */
    public ServiceFactory(Provider appStartupLoader, Provider logger, int variant) {
        this.variant = variant;
        this.appStartupLoader = appStartupLoader;
        this.logger = logger;
    }

    @Override
    public final Object get() {
        // The provider values are cast without any check, so a provider returning an object of the
        // wrong type makes get() throw ClassCastException instead of building anything.
        switch (this.variant) {
            case 0:
                return new AppStartupLoader((SettingsProvider) this.appStartupLoader.get(), (Logger) this.logger.get());
            case 1:
                return new SearchHandler((Logger) this.appStartupLoader.get(), (RemoteDataSource) this.logger.get());
            case 2:
                return new ChannelLoader((MediaInfoRepository) this.appStartupLoader.get(), (CdnSync) this.logger.get());
            case 3:
                return new GetChannelListOnceUseCase((UserRepository) this.appStartupLoader.get(), (ChannelRepository) this.logger.get());
            case 4:
                return new ChannelSearch((ChannelRepository) this.appStartupLoader.get(), (AppsDao) this.logger.get());
            case 5:
                return new ChannelEpgSource((MediaApi) this.appStartupLoader.get(), (ChannelRepository) this.logger.get());
            case 6:
                return new UserMediaSource((UserRepository) this.appStartupLoader.get(), (MediaApi) this.logger.get());
            case 7:
                return new ChannelMediaSource((ChannelRepository) this.appStartupLoader.get(), (MediaApi) this.logger.get());
            case 8:
                return new GetMoreContentSlidersUseCase((UserRepository) this.appStartupLoader.get(), (MediaApi) this.logger.get());
            case 9:
                return new EpgSourceHolder((UserRepository) this.appStartupLoader.get(), (MediaApi) this.logger.get());
            case 10:
                return new ParentalControlHolder((ParentalControlSource) this.appStartupLoader.get(), (ParentalControlSettingsRepository) this.logger.get());
            case 11:
                return new AddonDetailSource((UserRepository) this.appStartupLoader.get(), (MediaRepository) this.logger.get());
            case 12:
                return new UserMediaRepositories((UserRepository) this.appStartupLoader.get(), (MediaApi) this.logger.get());
            case 13:
                // Set is used as a raw type, so this cast does not check the element type of the
                // set.
                return new AnalyticsSet((Set) this.appStartupLoader.get(), (AnalyticsManager) this.logger.get());
            case 14:
                return new ContextStringProvider((Context) this.appStartupLoader.get(), (PreferenceStore) this.logger.get());
            // Every variant outside 0 to 14, negative values included (for example 15 or -1),
            // lands here and builds an ActionConfirmationPresenter.
            default:
                return new ActionConfirmationPresenter((Scheduler) this.appStartupLoader.get(), (Logger) this.logger.get());
        }
    }
}
