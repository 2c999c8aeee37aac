/*
 * RxJava mapper that saves a list of channels to the channel store and then emits that same list,
 * so a failed save becomes the Single's error instead.
 */
package app.playback

import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.PlaybackRepository

private class ChannelListMapper (private val playbackController: PlaybackRepository) : io.reactivex.rxjava3.functions.Function<List<Channel>, io.reactivex.rxjava3.core.Single<List<Channel>>> {

    override fun apply(channelsToBeAdded: List<Channel>): io.reactivex.rxjava3.core.Single<List<Channel>> =
        playbackController.channelStore.saveChannels(channelsToBeAdded).toSingleDefault(channelsToBeAdded)
}
