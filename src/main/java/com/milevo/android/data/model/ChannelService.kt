package com.milevo.android.data.model

/** A service a channel offers beside live playback. */
enum class ChannelService {
    TimeShift
}
