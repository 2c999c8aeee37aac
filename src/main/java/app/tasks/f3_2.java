/*
 * Builds the product chosen by id from up to four providers whose meaning changes with id. The
 * constructor only stores the providers, and nothing is resolved until get(). Each call to get()
 * constructs a new instance, so any sharing has to come from the providers themselves. A provider
 * holding the wrong type shows up only at get(), as a ClassCastException from the casts.
 */
package app.tasks;

import android.content.SharedPreferences;
import app.epg.ChannelEventLoader;
import app.epg.MediaDeps;
import app.epg.MediaRepoLoader;
import app.image.GlideImageLoader;
import app.log.Logger;
import app.secureaccess.SecureAccessRepository;
import auth.DefaultRefreshTokenController;
import content.ContentRepository;
import device.DeviceSpecProvider;

import javax.inject.Provider;

/**
 * Builds one product from three or four inputs: 0 the parental control settings repository, 1 the
 * token refresh, 2 the media collaborators, 3 the related content, 4 the DRM helper selector, 5 the
 * image loader, 6 the loaders of the playing channel's content, 8 the colour-button options, and
 * the view models 7, 9, 10 and 11.
 */
public final class f3_2 implements Provider {

    /**
     * An index says nothing by itself: p0 is SharedPreferences for id 0, a Logger for id 1 and a
     * UserRepository for id 2.
     */
    public final Provider p0;
    public final Provider p1;
    public final Provider p2;
    public final Provider p3;
    public final int id;

    /**
     * Leaves p3 null. Only id 1 reads p3, so every other product can be built through this form.
     */
    public f3_2(Provider p0, Provider p1, Provider p2, int id) {
        this(p0, p1, p2, null, id);
    }

    public f3_2(Provider p0, Provider p1, Provider p2, Provider p3, int id) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                // The repository's constructor reads the stored settings at once with a blocking
                // call, so this get() reads SharedPreferences on the calling thread.
                return new ParentalControlSettingsRepository(new ParentalSettingsStore((SharedPreferences) p0.get()));
            case 1:
                // p3 goes in as the provider itself, not its value, so the user DAO is obtained
                // only when the controller asks for it; the cast to Provider<id.UserDao> is
                // unchecked.
                return new DefaultRefreshTokenController(
                        (Logger) p0.get(),
                        (DeviceSpecProvider) p1.get(),
                        (SecureAccessRepository) p2.get(),
                        (Provider<id.UserDao>) p3);
            case 2:
                return new MediaDeps(
                        (UserRepository) p0.get(),
                        (MediaApi) p1.get(),
                        (ChannelRepository) p2.get());
            case 5:
                return new GlideImageLoader();
            case 6:
                return new ContentRepository(
                        (ChannelEventLoader) p0.get(),
                        (MediaRepoLoader) p1.get(),
                        (Logger) p2.get());
            // Cases are matched by value, so their order in the switch has no effect.
            case 3:
                return new ch.RelatedContentUseCase(
                        (UserRepository) p0.get(),
                        (MediaApi) p1.get(),
                        (platform.PlatformProvider) p2.get());
            case 4:
                return new app.drm.DrmHelperSelector(
                        (providers.UserProvider) p0.get(),
                        (app.drm.AnonymousDrmHelper) p1.get(),
                        (app.drm.LoggedDrmHelper) p2.get());
            case 7:
                return new rf.PlaybackAccessViewModel(
                        (app.home.StreamUrlResolver) p0.get(), (scheduling.Scheduler) p1.get(), (Logger) p2.get());
            case 8:
                return new colorbuttons.ColorButtonsController(
                        (app.channels.ChannelListSource) p0.get(),
                        (app.home.RecordingSource) p1.get(),
                        (app.providers.UserCapabilitiesControllerProvider) p2.get());
            case 9:
                return new pg.AccountInfoViewModel(
                        (interactor.EpgSyncUseCase) p0.get(), (scheduling.Scheduler) p1.get(), (Logger) p2.get());
            case 10:
                return new vg.CurrentUserViewModel(
                        (app.home.CurrentUserProvider) p0.get(), (scheduling.Scheduler) p1.get(), (Logger) p2.get());
            // Every id not listed above, 11 included, builds a recordings list view model, so an
            // unknown id never fails here.
            default:
                return new bh.RecordingsListViewModel(
                        (app.epg.MediaRepoRef) p0.get(), (scheduling.Scheduler) p1.get(), (Logger) p2.get());
        }
    }
}
