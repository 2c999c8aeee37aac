package cd;

import android.content.Context;

import com.milevo.android.data.persistance.db.InternalDatabase;

/**
 * Module of the local database: every DAO comes from the one InternalDatabase of the app.
 */
public final class g_2 {

    public InternalDatabase database(Context context) {
        return InternalDatabase.Companion.getProvider().getInstance(context);
    }
}
