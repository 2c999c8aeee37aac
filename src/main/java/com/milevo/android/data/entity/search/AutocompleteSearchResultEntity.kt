/*
 * Gson-read autocomplete reply with separate channel and media lists, each null when its key is
 * absent.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class AutocompleteSearchResultEntity(
    @field:SerializedName("channels")
    val channels: ArrayList<AutocompleteChannelItem>?,

    @field:SerializedName("medias")
    val medias: ArrayList<AutocompleteMediasItem>?
)
