/*
 * When called, performs one of two writes on a parental settings store and returns Unit. Case 0
 * marks the default settings as stored. Any other case removes the pin cache time that
 * PinCacheReader case 0 sets.
 */
package app.tasks;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PinSettingsTask implements Callable {
    // Selects which bound action call() runs.
    public final int caseId;
    public final ParentalSettingsStore settingsStore;

    public PinSettingsTask(ParentalSettingsStore parentalSettingsStore, int i) {
        this.caseId = i;
        this.settingsStore = parentalSettingsStore;
    }

    @Override
    public final Object call() {
        if (this.caseId != 0) {
            ParentalSettingsStore store = this.settingsStore;
            Intrinsics.checkNotNullParameter(store, "this$0");
            store.preferenceStore.clearKey("key_request_parental_pin_cache_time");
            return Unit.INSTANCE;
        }
        ParentalSettingsStore store2 = this.settingsStore;
        Intrinsics.checkNotNullParameter(store2, "this$0");
        // apply() persists asynchronously. The in-memory SharedPreferences reflects the flag as
        // soon as apply() is called, but the write to disk may finish later.
        SharedPreferences.Editor edit = store2.sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editMe");
        edit.putBoolean("ALREADY_STORED_ DEFAULT_PC_SETTINGS_KEY", true);
        edit.apply();
        return Unit.INSTANCE;
    }
}
