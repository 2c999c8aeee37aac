package com.milevo.android.data.model

/** Suggestions while a search is typed. */
data class AutocompleteSearchResult(
    val channels: List<Item>?,
    val medias: List<Item>?
) {
    data class Item(
        val id: String?,
        val name: String?,
        val title: String?
    )
}
