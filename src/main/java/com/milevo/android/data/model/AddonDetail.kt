package com.milevo.android.data.model

/**
 * An addon (an extra package of content) with the event that presents it.
 */
data class AddonDetail(
    val id: String,
    val details: Details,
    val event: Event
) {
    data class Details(
        val name: String?,
        val contentPath: String
    )
}
