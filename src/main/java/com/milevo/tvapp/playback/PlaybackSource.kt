package com.milevo.tvapp.playback

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

/**
 * What a request to play resolves to.
 */
sealed class PlaybackSource {
    sealed class Result : PlaybackSource() {
        data class ChannelAndEvent(val channel: Channel, val event: Event) : Result()
        /** The event alone; channel is null when it could not be found. */
        data class EventOnly(val channel: Channel?, val event: Event) : Result()
    }
}
