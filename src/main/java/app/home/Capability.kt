package app.home

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.MinimalSourceInfo

/**
 * A playable source as the parental check sees it (an addon, built from its detail): what it is,
 * how it looks, and who provides it.
 */
data class Capability(
    val id: String,
    val title: String?,
    val description: String?,
    val kind: Event.Kind,
    val duration: Long?,
    val pictures: Event.Pictures,
    val logos: Event.CornerLogos,
    val genre: MediaGenre?,
    val category: MediaCategory?,
    val channelId: String?,
    val providerId: String,
    val url: String?
) {
    /** The source the parental check takes. */
    fun sourceInfo(): MinimalSourceInfo = MinimalSourceInfo(id, channelId, kind)
}
