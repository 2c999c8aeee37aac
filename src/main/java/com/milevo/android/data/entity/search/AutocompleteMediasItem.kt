/*
 * One autocomplete media hit, where Gson fills id from the _id key, plus title and channel.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class AutocompleteMediasItem(
    @field:SerializedName("_id")
    val id: String?,

    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("channel")
    val channel: String?
)
