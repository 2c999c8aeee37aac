/*
 * Declares a single release operation that every implementer must provide.
 */
package app.playback

interface PlaybackCallback {
    fun release()
}
