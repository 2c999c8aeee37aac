package app.home

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.location.zzaz
import com.google.android.gms.tasks.TaskCompletionSource
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class EventListCallback(private val channels: List<ChannelEntity>) :
    gi.e<List<EventEntity>, dj.d_2<List<ChannelEntity>, List<EventEntity>>>,
    RemoteCall<zzaz, Void> {

    /**
     * The no-argument form starts with an empty list, so apply then pairs events with no channels.
     */
    constructor() : this(ArrayList())

    override fun apply(events: List<EventEntity>): dj.d_2<List<ChannelEntity>, List<EventEntity>> {
        return dj.d_2(channels, events)
    }

    /**
     * Passes the same channel list to the client call.
     */
    override fun accept(client: zzaz, source: TaskCompletionSource<Void>) {
        client.zzy(channels, t8.l_2(source))
    }
}
