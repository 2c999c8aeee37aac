/*
 * Builds a new object on each get() call from a single stored provider, choosing the constructor
 * by kind. Kinds 0 and 1 have their own cases and every other value takes the default, with the
 * provider's result cast to that constructor's one parameter.
 */
package prefs;

import android.content.SharedPreferences;

import provider.TypedProvider;
import app.log.Logger;
import scheduling.Scheduler;

public final class PrefsFactory implements TypedProvider {

    public final javax.inject.Provider provider;
    public final int kind;

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return new app.preferences.SharedPreferenceStore((SharedPreferences) provider.get());
            case 1: return new com.milevo.tvapp.playback.PlaybackController((Scheduler) provider.get());
            default: return new logging.LogForwarder((Logger) provider.get());
        }
    }
    public PrefsFactory(javax.inject.Provider provider, int kind){
        this.kind = kind;
        this.provider = provider;
    }
}
