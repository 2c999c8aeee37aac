package com.milevo.android.data.model

data class Carrier(
    val id: String,
    val name: String?,
    val logoUrl: String?,
    val backgrounds: Backgrounds?
) {
    data class Backgrounds(val url: String)
}
