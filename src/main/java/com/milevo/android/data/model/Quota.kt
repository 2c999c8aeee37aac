package com.milevo.android.data.model

/** The user's recording space, in minutes. */
data class Quota(
    val used: Long,
    val total: Long
)
