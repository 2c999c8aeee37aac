package app.playback

/**
 * Declares only release; no other lifecycle step belongs to it.
 */
private interface PlaybackCallback {
    fun release()
}
