/*
 * Provides DAOs for injection. Each get asks the database module for the InternalDatabase with a
 * Context from contextProvider, then returns the accessor for its id, fixed in the constructor, so
 * one class serves six bindings.
 */
package cd;

import android.content.Context;

import com.milevo.android.data.persistance.db.InternalDatabase;

import javax.inject.Provider;

/**
 * Builds one DAO of the local database, chosen by the case number.
 */
public final class i_2 implements Provider {

    public final g_2 module;
    public final Provider contextProvider;
    public final int id;

    public i_2(g_2 module, Provider contextProvider, int id) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        InternalDatabase database = module.database((Context) contextProvider.get());
        // 0 advertisement, 1 channel, 2 cache, 3 channel, 4 plan, 5 watch later; cases 1 and 3
        // return the same accessor.
        switch (id) {
            case 0:
                return database.getAdvertisementDao();
            case 1:
                return database.getChannelDao();
            case 2:
                return database.getCacheDao();
            case 3:
                return database.getChannelDao();
            case 4:
                return database.getPlanDao();
            case 5:
                return database.getWatchLaterDao();
            // Any other id fails with an AssertionError at get.
            default:
                throw new AssertionError(id);
        }
    }
}
