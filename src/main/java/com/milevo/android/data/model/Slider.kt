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
    val tag: String?
)
