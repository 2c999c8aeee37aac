package remote

/**
 * The remote control the app can be driven with: the device's own remote, always there on a TV.
 */
object RemoteControl {

    fun isAvailable(): Boolean = true
}
