/*
 * Exercises two stores on real SharedPreferences files under Robolectric: the generic key-value
 * store, and the parental-control repository built on its own store. Each test opens a second
 * instance over the same file name. This shows that the values live in the file rather than in the
 * first instance, and that clearing or resetting reaches the file.
 */
package com.milevo.android.data

import android.content.Context
import app.preferences.SharedPreferenceStore
import app.tasks.ParentalControlSettingsRepository
import app.tasks.ParentalSettingsStore
import com.milevo.android.data.model.ParentalControlSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoresTest {

    /**
     * Asking for the same name gives the same preferences file within the application, which is
     * what lets two stores see each other's writes.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun preferenceStoreKeepsValuesAndReportsOnlyRealChanges() {
        val store = SharedPreferenceStore(prefs("kv"))
        // The key has not been written yet, so the caller's default of 7 comes back.
        assertEquals(7L, store.getLong("last_user_update_time", 7L))
        // setLongIfChanged reports true only when the stored value differs. Writing 100 the first
        // time gives true, repeating 100 gives false, and writing 200 gives true again.
        assertTrue(store.setLongIfChanged("last_user_update_time", 100L))
        assertFalse(store.setLongIfChanged("last_user_update_time", 100L))
        assertTrue(store.setLongIfChanged("last_user_update_time", 200L))

        // a second store over the same file reads what the first wrote
        val again = SharedPreferenceStore(prefs("kv"))
        assertEquals(200L, again.getLong("last_user_update_time", 0L))
        again.putString("custom_locale_iso", "es")
        again.putBoolean("flag", true)
        again.putInt("count", 3)
        // Values written through `again` are read back through `store`, so sharing works in both
        // directions between the instances.
        assertEquals("es", store.getString("custom_locale_iso"))
        assertTrue(store.getBooleanOr("flag", false))
        assertEquals(3, store.getInt("count"))

        // clearKey removes a single key and clearAll removes the rest. Both are checked through
        // the other instance.
        store.clearKey("custom_locale_iso")
        assertFalse(again.contains("custom_locale_iso"))
        store.clearAll()
        assertFalse(again.contains("count"))
    }

    @Test
    fun parentalSettingsAreSavedLoadedAndReset() {
        val repository = ParentalControlSettingsRepository(ParentalSettingsStore(prefs("parental")))
        // With nothing saved yet, the repository reports parental control as off.
        assertFalse(repository.isParentalControlEnabled().blockingGet())

        // Night is listed twice and after Morning's slot, so the reload below can show that
        // duplicates are dropped and the order becomes Morning, Night.
        val settings = ParentalControlSettings(
            true, "1234", ParentalControlSettings.Age.MAYORES_12, true,
            listOf(ParentalControlSettings.Time.Night, ParentalControlSettings.Time.Morning, ParentalControlSettings.Time.Night)
        )
        repository.save(settings).blockingAwait()

        // a new repository over the same file loads what was saved; times are kept as a set
        val reloaded = ParentalControlSettingsRepository(ParentalSettingsStore(prefs("parental")))
        reloaded.loadSettings().blockingAwait()
        assertEquals(
            settings.copy(times = listOf(ParentalControlSettings.Time.Morning, ParentalControlSettings.Time.Night)),
            reloaded.getSettings().blockingFirst()
        )
        assertTrue(reloaded.isParentalControlEnabled().blockingGet())

        // The reset is checked on this repository and again through a fresh one that loads from
        // the file, so it must clear storage, not only memory.
        reloaded.resetSettings().blockingAwait()
        assertFalse(reloaded.isParentalControlEnabled().blockingGet())
        val fresh = ParentalControlSettingsRepository(ParentalSettingsStore(prefs("parental")))
        fresh.loadSettings().blockingAwait()
        assertFalse(fresh.getSettings().blockingFirst().isEnabled)
    }
}
