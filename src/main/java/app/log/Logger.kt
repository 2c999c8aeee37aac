/*
 * Defines the logging contract. Implementers supply log, logEvent and logError, and the default
 * helpers route through them. User properties are typed as a sealed hierarchy with fixed keys.
 */
package app.log

import android.os.Build

interface Logger {

    fun log(tag: String, message: String, level: LogLevel = LogLevel.DEBUG)
    fun logEvent(property: UserProperty)
    fun logError(throwable: Throwable)
    /**
     * These defaults send exceptions to logError and setUserProperty to logEvent. Implementers
     * therefore override only three methods unless they need different handling.
     */
    fun logException(throwable: Throwable) = logError(throwable)
    fun setUserProperty(property: UserProperty) = logEvent(property)
    fun debug(tag: String, message: String) = log(tag, message, LogLevel.DEBUG)

    enum class LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    /**
     * Being sealed, it limits when-checks to the kinds declared here. StringProperty and
     * BooleanProperty are open so the keyed subclasses below can fix their keys.
     */
    sealed class UserProperty {
        open class StringProperty(
            val key: String,
            val property: String
        ) : UserProperty()

        class ResetProperties : UserProperty()
        class ClearProperties : UserProperty()
        open class BooleanProperty(
            val key: String,
            val value: Boolean
        ) : UserProperty()

        /**
         * The Build values are read when each instance is constructed.
         */
        class DeviceProperty : StringProperty("device:device", Build.DEVICE)
        class ModelProperty : StringProperty("device:model", Build.MODEL)
        class UserIdProperty(userId: String) : StringProperty("app:user_id", userId)
        class LastKeyPressedProperty(value: String) : StringProperty("app:last_key_pressed", value)
        class ActiveScreenProperty(value: String) : StringProperty("app:current_active_screen", value)
        class PilotoActiveProperty(value: Boolean) : BooleanProperty("app:piloto_active", value)
        class LastPlaybackEventProperty(event: String) :
            StringProperty("app:last_playback_event_played", event)

        class CurrentPlaybackProperty(event: String) : StringProperty("app:current_playback", event)
        class NetworkStatusProperty(value: String) : StringProperty("app:network_status", value)
        class NetworkCapabilitiesProperty(value: String) : StringProperty("app:network_capabilities", value)
        class DeadmanStateProperty(value: Boolean) : BooleanProperty("app:deadman_state", value)
    }
}
