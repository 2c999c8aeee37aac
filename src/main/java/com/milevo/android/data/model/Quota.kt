package com.milevo.android.data.model

/** The user's recording space, in hours. */
data class Quota(
    val used: Long,
    val total: Long
)
