package com.milevo.android.data.model

data class Slider(
    val id: String,
    val position: Int?,
    val type: String,
    val target: String?,
    val imageUrl: String?,
    val thumbnailUrl: String?,
    val title: String,
    val description: String,
    val subtitle: String?,
    val isActive: Boolean,
    val event: Event?,
    val channel: Channel?,
    val category: MediaCategory?,
    val link: String?,
    val deepLink: String?,
    val externalId: String?,
    val tag: String?,
    /** The corner a "corner" slider opens. */
    val slug: String? = null,
    /** The addon an "addon" slider opens. */
    val addonId: String? = null,
    /** The section a slider without event leads to. */
    val section: String? = null
) {
    /** The page a slider with neither event nor section opens. */
    val url: String?
        get() = link

    /** The welcome slider this slider shows, for sliders made from one. */
    var welcomeSlider: WelcomeSlider? = null
        private set

    constructor(
        id: String,
        position: Int?,
        eventId: String?,
        title: String,
        imageUrl: String?,
        thumbnailUrl: String?,
        description: String,
        type: String,
        subtitle: String?,
        event: Event?,
        channel: Channel?,
        category: MediaCategory?,
        welcomeSlider: WelcomeSlider?,
    ) : this(id, position, type, eventId, imageUrl, thumbnailUrl, title, description, subtitle, true, event, channel, category,
        welcomeSlider?.link, null, null, null) {
        this.welcomeSlider = welcomeSlider
    }
}
