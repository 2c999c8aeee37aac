/*
 * When called, either seeds or reads parental-control state on a settings store. Case 0 stores the
 * pin cache time value. Any other case reports whether the default settings were already saved,
 * returning false when that flag was never written.
 */
package app.tasks;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class PinCacheReader implements Callable {
    // Selects which bound action call() runs.
    public final int caseId;
    public final ParentalSettingsStore settingsStore;

    public PinCacheReader(ParentalSettingsStore parentalSettingsStore, int i) {
        this.caseId = i;
        this.settingsStore = parentalSettingsStore;
    }

    @Override
    public final Object call() {
        if (this.caseId != 0) {
            ParentalSettingsStore store = this.settingsStore;
            Intrinsics.checkNotNullParameter(store, "this$0");
            // This key, including its space, must stay identical to the one PinSettingsTask
            // writes, or this read keeps returning the default false.
            return Boolean.valueOf(store.sharedPreferences.getBoolean("ALREADY_STORED_ DEFAULT_PC_SETTINGS_KEY", false));
        }
        ParentalSettingsStore store2 = this.settingsStore;
        Intrinsics.checkNotNullParameter(store2, "this$0");
        return store2.preferenceStore.setLongIfChanged("key_request_parental_pin_cache_time", 3600000L);
    }
}
