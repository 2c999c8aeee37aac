/*
 * When called, saves data in one of two ways. Case 0 writes parental-control settings into shared
 * preferences and returns Unit. Any other case hands a channel list to the playback manager and
 * returns that same list.
 */
package app.tasks;

import android.content.SharedPreferences;

import channellist.ChannelListUpdater;
import com.milevo.android.data.entity.user.mapper.ParentalEntityMapper;
import com.milevo.android.data.model.ParentalControlSettings;
import com.milevo.tvapp.playback.PlaybackManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSaveTask implements Callable {
    // Selects which bound action call() runs.
    public final int caseId;
    /**
     * Typed by caseId: receiver and argument are either a settings store with its settings, or a
     * channel list updater with its channel list.
     */
    public final Object receiver;
    public final Object argument;

    public SettingsSaveTask(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object call() {
        if (this.caseId == 0) {
            ParentalSettingsStore settingsStore = (ParentalSettingsStore) this.receiver;
            ParentalControlSettings parentalControlSettings = (ParentalControlSettings) this.argument;
            Intrinsics.checkNotNullParameter(settingsStore, "this$0");
            Intrinsics.checkNotNullParameter(parentalControlSettings, "$parentalControlSettings");
            SharedPreferences.Editor edit = settingsStore.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editMe");
            edit.putString("PIN_KEY", parentalControlSettings.getPin());
            // The stored age is derived from the rating's value through the companion's toAge, not
            // saved as the raw rating.
            edit.putInt("AGE_KEY", ParentalControlSettings.Companion.toAge(parentalControlSettings.getAgeRating().getValue()));
            edit.putBoolean("FILTER_ADULTS_KEY", parentalControlSettings.getFilterAdults());
            Iterable<ParentalControlSettings.Time> times = parentalControlSettings.getTimes();
            // collectionSizeOrDefault uses the size when times is a Collection and 10 otherwise;
            // the value only sets the list's initial capacity.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(times, 10));
            for (ParentalControlSettings.Time time : times) {
                // Night keeps this default of 2, so its branch only breaks, while Afternoon
                // becomes 1 and Morning 0. For example, times Morning, Night, Morning give the
                // strings 0, 2, 0, which the set below reduces to 0 and 2.
                Object obj = 2;
                Objects.requireNonNull(ParentalEntityMapper.INSTANCE);
                Intrinsics.checkNotNullParameter(time, "<this>");
                switch (time) {
                    case Night:
                        break;
                    case Afternoon:
                        obj = 1;
                        break;
                    case Morning:
                        obj = 0;
                        break;
                    default:
                        // Any constant other than the three above throws
                        // NoWhenBranchMatchedException before apply() runs. In that case the
                        // staged edits are never saved.
                        throw new NoWhenBranchMatchedException();
                }
                arrayList.add(String.valueOf(obj));
            }
            Set timeSet = CollectionsKt.toSet((List) arrayList);
            edit.putStringSet("TIME_KEY", timeSet);
            edit.apply();
            return Unit.INSTANCE;
        }
        ChannelListUpdater channelListUpdater = (ChannelListUpdater) this.receiver;
        List list = (List) this.argument;
        Intrinsics.checkNotNullParameter(channelListUpdater, "this$0");
        Intrinsics.checkNotNullParameter(list, "$channelList");
        PlaybackManager playbackManager = channelListUpdater.playbackManager;
        Objects.requireNonNull(playbackManager);
        // If the updater has no playback manager, Objects.requireNonNull above throws
        // NullPointerException. Otherwise the list is posted to the manager's channels holder and
        // returned unchanged.
        playbackManager.channels.post(list);
        return list;
    }
}
