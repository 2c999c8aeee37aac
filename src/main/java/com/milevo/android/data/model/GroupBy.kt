package com.milevo.android.data.model

enum class GroupBy {
    Category,
    Gender,
    Date,
    PendingRecord,
    WatchLaterRecord,
    Unknown;

    /** The label a group of this kind is shown under when it has no name of its own. */
    fun label(): String = name
}
