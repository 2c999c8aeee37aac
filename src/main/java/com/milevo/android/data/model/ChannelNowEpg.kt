package com.milevo.android.data.model

/** One page of a channel's programme guide. */
data class ChannelNowEpg(
    val now: ChannelNow,
    val pageInfo: PaginationInfoProvider
)
