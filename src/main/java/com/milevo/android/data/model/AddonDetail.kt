package com.milevo.android.data.model

/**
 * An addon (an extra package of content from a provider) with the event that presents it.
 */
data class AddonDetail(
    val id: String,
    val title: String?,
    val description: String?,
    val duration: Long?,
    val images: Images,
    val logoUrl: String?,
    val genre: MediaGenre?,
    val provider: Provider,
    val providerName: String?,
    val url: String?,
    val details: Details,
    val event: Event,
    /** Whether the user holds the addon's plan. */
    val subscribed: Boolean
) {
    data class Images(
        val poster: String?,
        val background: String?,
        val thumbnail: String?
    )

    data class Provider(val id: String)

    data class Details(
        val name: String?,
        val contentPath: String
    )
}
