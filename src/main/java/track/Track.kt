package track

import androidx.media3.common.TrackGroup

/**
 * An audio or subtitle track of the playing stream; trackGroup is the player's group for it.
 */
sealed class Track(open val language: String, open val displayName: String, open val trackGroup: TrackGroup?, open val isSupported: Boolean)

data class AudioTrack(
    override val language: String,
    override val displayName: String,
    override val trackGroup: TrackGroup?,
    override val isSupported: Boolean
) : Track(language, displayName, trackGroup, isSupported)

data class SubtitleTrack(
    override val language: String,
    override val displayName: String,
    override val trackGroup: TrackGroup?,
    override val isSupported: Boolean
) : Track(language, displayName, trackGroup, isSupported)

/** Choosing it turns subtitles off. */
object SubtitlesOffTrack : Track("", "", null, true)
