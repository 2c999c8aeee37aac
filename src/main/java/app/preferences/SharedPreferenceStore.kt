/*
 * Adapts one SharedPreferences file to PreferenceStore. Each write opens its own editor and
 * applies a single change. Reads pass either a fixed default or the caller's default.
 */
package app.preferences

import android.content.SharedPreferences

/**
 * PreferenceStore over one SharedPreferences file. Writes use apply(): the values are visible at
 * once and reach the disk in the background.
 */
class SharedPreferenceStore(private val sharedPreferences: SharedPreferences) : PreferenceStore {

    override fun getString(key: String): String? = sharedPreferences.getString(key, null)

    override fun getLong(key: String, default: Long): Long = sharedPreferences.getLong(key, default)

    override fun setLongIfChanged(key: String, value: Long): Boolean {
        // contains must come first, because getLong returns the passed value for a missing key, so
        // an absent key would look unchanged. For example, a missing key with value 5 is written
        // and returns true, while a stored 5 returns false.
        if (sharedPreferences.contains(key) && sharedPreferences.getLong(key, value) == value) {
            return false
        }
        putLong(key, value)
        return true
    }

    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    override fun getInt(key: String): Int = sharedPreferences.getInt(key, 0)

    override fun getBooleanOr(key: String, default: Boolean): Boolean = sharedPreferences.getBoolean(key, default)

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    override fun clearKey(key: String) {
        remove(key)
    }

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    override fun contains(key: String): Boolean = sharedPreferences.contains(key)

    override fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }
}
