/*
 * Defines a key-value preference store on top of BasePreferences, with typed getters and setters,
 * key removal and full clearing. Its companion holds a fixed set of key names that are grouped as
 * cache keys.
 */
package app.preferences

import app.tasks.BasePreferences

interface PreferenceStore : BasePreferences {

    fun getString(key: String): String?

    fun getLong(key: String, default: Long): Long

    fun setLongIfChanged(key: String, value: Long): Boolean

    fun putLong(key: String, value: Long)

    fun getInt(key: String): Int

    fun getBooleanOr(key: String, default: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun putInt(key: String, value: Int)

    fun clearKey(key: String)

    fun remove(key: String)

    fun contains(key: String): Boolean

    fun putString(key: String, value: String)

    fun clearAll()

    companion object CacheKeys {
        // Membership here is an exact match on the whole string, so renaming any of these keys
        // elsewhere means renaming it in this set too.
        val cacheKeyNames = setOf(
            "media_epg_key_day_0",
            "last_media_app_cache_time",
            "last_channel_list_update_time",
            "last_mediainfo_update_time",
            "last_user_config_update_time",
            "last_user_update_time",
            "last_today_events_update",
            "live_tv_updated",
            "key_request_parental_pin_cache_time",
            "last_addon_update_time"
        )
    }
}
