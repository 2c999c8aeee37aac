/*
 * Gson fills Section from the section's JSON and Shows from one page of its event list; the
 * section's texts and presentationType may each be null.
 */
package com.milevo.android.data.entity.media

import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.PresentationType

/**
 * A section of a start page with the first page of its shows.
 */
data class SectionShowsEntity(
    @SerializedName("section") val section: Section,
    @SerializedName("shows") val shows: Shows
) {
    data class Section(
        @SerializedName("_id") val id: String,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("presentationType") val presentationType: PresentationType?
    )

    /**
     * One page of the section's shows: page and total are the counters the backend reports, and
     * nextPage and state are kept as sent.
     */
    data class Shows(
        @SerializedName("items") val items: List<EventEntity>,
        @SerializedName("page") val page: Int,
        @SerializedName("total") val total: Int,
        @SerializedName("nextPage") val nextPage: Int?,
        @SerializedName("state") val state: String?
    ) {
        /**
         * Another name for items: it returns the same list, not a copy.
         */
        val events: List<EventEntity>
            get() = items
    }
}
