package com.milevo.android.data.model

data class GroupBySpec(
    val id: String,
    val name: String,
    val icon: String,
    val label: String?,
    /** The day of a group by date, yyyy-MM-dd; a screen may put the group's row title here. */
    val date: String = name
)
