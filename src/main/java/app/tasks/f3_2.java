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
 * token refresh, 2 the media collaborators, 5 the image loader, 6 the
 * loaders of the playing channel's content.
 */
public final class f3_2 implements Provider<Object> {

    public final Provider p0;
    public final Provider p1;
    public final Provider p2;
    public final Provider p3;
    public final int id;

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
                return new ParentalControlSettingsRepository(new ParentalSettingsStore((SharedPreferences) p0.get()));
            case 1:
                return new DefaultRefreshTokenController(
                        (Logger) p0.get(),
                        (DeviceSpecProvider) p1.get(),
                        (SecureAccessRepository) p2.get());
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
            default:
                // 4 (the DRM helper selector) waits for its two helpers to enter the build. 3 (the
                // related-content use case), 8 (the category access use case) and the view models
                // 7, 9, 10 and 11: those classes are not in the sources.
                throw new UnsupportedOperationException("no product for case " + id);
        }
    }
}
