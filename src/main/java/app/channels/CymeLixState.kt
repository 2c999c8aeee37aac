package app.channels

import com.milevo.android.data.model.LastShows

/**
 * What the channel shows screen draws: the channel title, its show groups, and whether it is a
 * fast channel.
 */
data class CymeLixState(
    val title: String?,
    val shows: List<LastShows>,
    val fastChannel: Boolean
)
