/*
 * Maps one event between JSON and a Room row: Gson fills the fields through the SerializedName
 * keys, and Room stores the same object as a row of the events table, flattening the nested images
 * and deep link into prefixed columns. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor, and keys missing from the JSON keep those defaults, such as
 * kind EpgEvent and durationMillis 0.
 */
package com.milevo.android.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * An event as the EPG JSON and the media API deliver it, and as the events table keeps it.
 */
@Entity(
    tableName = "events",
    indices = [Index(value = ["id", "channelId", "startDate"], unique = true), Index("channelId"), Index("endDate")]
)
/**
 * rowId is the table's own key: left at 0, Room assigns the next value on insert, so the JSON id
 * is not the primary key. The unique index on id, channelId and startDate lets the same id appear
 * once per channel and start time; for example, the same show on one channel at 20:00 and at 23:00
 * gives two rows, while a second insert of an identical triple hits the constraint. SQLite counts
 * NULLs as distinct in a unique index, so rows with a null id, channel or start never collide.
 */
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0,
    @SerializedName("_id") var id: String? = null,
    @SerializedName("sourceId") var sourceId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("originalTitle") var originalTitle: String? = null,
    @SerializedName("synopsis") var synopsis: String? = null,
    @SerializedName("kind") var kind: Event.Kind = Event.Kind.EpgEvent,
    @SerializedName("episodeNumber") var episodeNumber: Int? = null,
    @SerializedName("startDate") var startDate: Date? = null,
    @SerializedName("endDate") var endDate: Date? = null,
    @SerializedName("preciseDurationMinutes") var preciseDurationMinutes: Double? = null,
    @SerializedName("durationMillis") var durationMillis: Long = 0,
    @SerializedName("durationMinutes") var durationMinutes: Long? = null,
    @SerializedName("directors") var directors: List<String>? = null,
    @SerializedName("writers") var writers: List<String>? = null,
    @SerializedName("actors") var actors: List<String>? = null,
    @SerializedName("countries") var countries: List<String>? = null,
    @SerializedName("languages") var languages: List<String>? = null,
    @SerializedName("subtitles") var subtitles: List<String>? = null,
    @SerializedName("minimumAge") var minimumAge: Int? = null,
    @SerializedName("ratingLabel") var ratingLabel: String? = null,
    @SerializedName("seasonName") var seasonName: String? = null,
    @SerializedName("seriesName") var seriesName: String? = null,
    @SerializedName("episodeCode") var episodeCode: String? = null,
    @SerializedName("broadcaster") var broadcaster: String? = null,
    @SerializedName("channelName") var channelName: String? = null,
    @SerializedName("channelId") var channelId: String? = null,
    @SerializedName("seasonNumber") var seasonNumber: Int? = null,
    @SerializedName("channelNumber") var channelNumber: Int? = null,
    @SerializedName("chapterNumber") var chapterNumber: Int? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("parentId") var parentId: String? = null,
    @SerializedName("shortTitle") var shortTitle: String? = null,
    @SerializedName("slug") var slug: String? = null,
    @SerializedName("categoryId") var categoryId: String? = null,
    @SerializedName("genreId") var genreId: String? = null,
    @SerializedName("categoryName") var categoryName: String? = null,
    @SerializedName("rating") var rating: Double? = null,
    @SerializedName("posterUrl") var posterUrl: String? = null,
    @Embedded(prefix = "images_")
    @SerializedName("images") var images: Images? = null,
    @SerializedName("streamUrl") var streamUrl: String? = null,
    @SerializedName("epgUrl") var epgUrl: String? = null,
    @SerializedName("catchup") var isCatchup: Boolean = false,
    @SerializedName("premium") var isPremium: Boolean? = null,
    @SerializedName("startTime") var startTime: Long? = null,
    @SerializedName("endTime") var endTime: Long? = null,
    @Embedded(prefix = "deepLink_")
    @SerializedName("deepLink") var deepLink: DeepLink? = null,
    @SerializedName("ref") var ref: String? = null,
    @SerializedName("recordable") var isRecordable: Boolean = false,
    @SerializedName("sortOrder") var sortOrder: Int? = null,
    @SerializedName("logoTopLeft") var logoTopLeft: String? = null,
    @SerializedName("logoTopRight") var logoTopRight: String? = null,
    @SerializedName("logoBottom") var logoBottom: String? = null,
    @SerializedName("trailerUrl") var trailerUrl: String? = null,
    @SerializedName("subtitle") var subtitle: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("hd") var isHd: Boolean = false,
    @SerializedName("labelText") var labelText: String? = null,
    @ColumnInfo(name = "live")
    @SerializedName("live") var isLive: Boolean = false
) {

    // Stored in the events table as images_portrait, images_landscape and images_thumbnail; Room
    // reads images back as null when all three columns are null.
    data class Images(
        @SerializedName("portrait") var portrait: String? = null,
        @SerializedName("landscape") var landscape: String? = null,
        @SerializedName("thumbnail") var thumbnail: String? = null
    )

    // The JSON deepLink object, of which only url is kept; it lands in the column deepLink_url.
    data class DeepLink(
        @SerializedName("url") var url: String? = null
    )
}
