/*
 * Builds a media or a user repository from twelve providers chosen by id. Each call to get() calls
 * get() on all twelve and constructs a new repository. The type each index must hold depends on
 * id: p0 is a MediaApi for id 0 and a MainApi for id 1.
 */
package app.tasks;

import ad.CdnSync;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.secureaccess.SecureAccessRepository;
import bd.NowTimeProvider;
import com.milevo.android.data.model.AppConfiguration;
import device.DeviceSpecProvider;
import id.AccountDao;
import id.ChannelDao;
import id.EventsDao;
import id.FavoriteDao;
import id.UserDao;
import id.WatchLaterDao;
import platform.PlatformProvider;
import xc.MainApi;

import javax.inject.Provider;

/**
 * Builds one of the two repositories over twelve inputs: 0 the media repository, 1 the user
 * repository.
 */
public final class z2_2 implements Provider {

    public final Provider p0;
    public final Provider p1;
    public final Provider p2;
    public final Provider p3;
    public final Provider p4;
    public final Provider p5;
    public final Provider p6;
    public final Provider p7;
    public final Provider p8;
    public final Provider p9;
    public final Provider p10;
    public final Provider p11;
    public final int id;

    /**
     * Both products call get() on every one of the twelve providers, so none of them may be null.
     */
    public z2_2(Provider p0, Provider p1, Provider p2, Provider p3, Provider p4, Provider p5, Provider p6,
            Provider p7, Provider p8, Provider p9, Provider p10, Provider p11, int id) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.p9 = p9;
        this.p10 = p10;
        this.p11 = p11;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return new MediaRepository(
                        (xc.MediaApi) p0.get(),
                        (CdnSync) p1.get(),
                        (MediaInfoRepository) p2.get(),
                        (EventsDao) p3.get(),
                        (AccountDao) p4.get(),
                        (FavoriteDao) p5.get(),
                        (WatchLaterDao) p6.get(),
                        (DeviceSpecProvider) p7.get(),
                        (PreferenceStore) p8.get(),
                        (ConfigRepository) p9.get(),
                        (NowTimeProvider) p10.get(),
                        (Logger) p11.get());
            // The MainApi from p0 serves as both the account and the media API and, with the
            // ChannelDao from p2, backs a new ChannelRepository built inside that constructor. p10
            // becomes its preferenceStore. p4 and p6 are passed uncast because that constructor
            // takes them as Any?.
            case 1:
                return new UserRepository(
                        (MainApi) p0.get(),
                        (UserDao) p1.get(),
                        (ChannelDao) p2.get(),
                        (CdnSync) p3.get(),
                        p4.get(),
                        (DeviceSpecProvider) p5.get(),
                        p6.get(),
                        (AppConfiguration) p7.get(),
                        (SecureAccessRepository) p8.get(),
                        (PlatformProvider) p9.get(),
                        (PreferenceStore) p10.get(),
                        (Logger) p11.get());
            // Any id other than 0 or 1 throws an AssertionError carrying the id.
            default:
                throw new AssertionError(id);
        }
    }
}
