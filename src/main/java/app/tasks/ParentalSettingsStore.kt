package app.tasks

import android.content.SharedPreferences
import app.preferences.PreferenceStore
import app.preferences.SharedPreferenceStore
import com.milevo.android.data.entity.user.mapper.ParentalEntityMapper
import com.milevo.android.data.model.ParentalControlSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

/**
 * Keeps the parental-control settings in SharedPreferences under PIN_KEY, AGE_KEY,
 * FILTER_ADULTS_KEY and TIME_KEY. Parental control counts as enabled while a PIN is stored. The
 * PIN cache time and the default-settings flag live beside them (PinSettingsTask, PinCacheReader).
 */
class ParentalSettingsStore @JvmOverloads constructor(
    @JvmField val sharedPreferences: SharedPreferences,
    @JvmField val preferenceStore: PreferenceStore = SharedPreferenceStore(sharedPreferences)
) {

    /** The times are kept as a set of codes, so their order and duplicates are not kept. */
    fun save(parentalControlSettings: ParentalControlSettings): Completable =
        Completable.fromCallable(SettingsSaveTask(this, parentalControlSettings, 0))

    /** Completes empty when nothing was saved. */
    fun load(): Maybe<ParentalControlSettings> = Maybe.fromCallable {
        val pin = sharedPreferences.getString(PIN_KEY, null)
        if (pin == null) {
            null
        } else {
            ParentalControlSettings(
                true,
                pin,
                ParentalControlSettings.fromAge(sharedPreferences.getInt(AGE_KEY, 0)),
                sharedPreferences.getBoolean(FILTER_ADULTS_KEY, false),
                (sharedPreferences.getStringSet(TIME_KEY, null) ?: emptySet())
                    .mapNotNull { ParentalEntityMapper.timeOf(it) }
                    .sorted()
            )
        }
    }

    fun clear(): Completable = Completable.fromAction {
        sharedPreferences.edit()
            .remove(PIN_KEY)
            .remove(AGE_KEY)
            .remove(FILTER_ADULTS_KEY)
            .remove(TIME_KEY)
            .apply()
    }

    companion object {
        const val PIN_KEY = "PIN_KEY"
        const val AGE_KEY = "AGE_KEY"
        const val FILTER_ADULTS_KEY = "FILTER_ADULTS_KEY"
        const val TIME_KEY = "TIME_KEY"
    }
}
