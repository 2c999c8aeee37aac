/*
 * Logs a failure to load season info under the VodPlaybackControl tag and rethrows nothing.
 */
package app.playback2

class SeasonInfoErrorHandler(private val vod: VodPlaybackControl) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        vod.logger.log("VodPlaybackControl", "error retrieving season info: $p1")
    }
}
