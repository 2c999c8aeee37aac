package com.milevo.android.data.model

data class GroupBySpec(
    val id: String,
    val name: String,
    val icon: String,
    val label: String?
)
