package com.milevo.tvapp.playback

import app.tasks.MediaApi
import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.core.Completable

/**
 * What the playback manager keeps and tells the backend: the channel list it was handed last, and
 * the events watched to their end.
 */
class PlaybackRepository(mediaApi: () -> MediaApi?) {
    val eventRepository = EventRepository(mediaApi)
    val channelStore = ChannelStore()

    class EventRepository(private val mediaApi: () -> MediaApi?) {
        val api: EventApi
            get() = EventApi(checkNotNull(mediaApi()) { "no media api" })
    }

    /** The event calls of the media api. */
    class EventApi(private val mediaApi: MediaApi) {
        /** An event watched to its end keeps no position to resume from. */
        fun markWatched(id: String?): Completable =
            if (id == null) Completable.complete() else mediaApi.removeUserPlayback(id)
    }

    /** The last channel list handed to the manager. */
    class ChannelStore {
        @Volatile
        var channels: List<Channel> = emptyList()
            private set

        fun saveChannels(channels: List<Channel>): Completable = Completable.fromAction { this.channels = channels }
    }
}
