package app.home

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.location.zzaz
import com.google.android.gms.tasks.TaskCompletionSource
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class EventListCallback(private val channels: List<ChannelEntity>) :
    io.reactivex.rxjava3.functions.Function<List<EventEntity>, Pair<List<ChannelEntity>, List<EventEntity>>>,
    RemoteCall<zzaz, Void> {

    /**
     * The no-argument form starts with an empty list, so apply then pairs events with no channels.
     */
    constructor() : this(ArrayList())

    override fun apply(events: List<EventEntity>): Pair<List<ChannelEntity>, List<EventEntity>> {
        return Pair(channels, events)
    }

    /**
     * Passes the same channel list to the client call.
     */
    override fun accept(client: zzaz, source: TaskCompletionSource<Void>) {
        client.zzy(channels, t8.l_2(source))
    }
}
