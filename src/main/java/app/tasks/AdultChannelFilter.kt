/*
 * Takes the emitted adultEnabled value: when it is true, keeps only items whose channel is not
 * isAdult; when it is false, returns the held list unchanged.
 */
package app.tasks

import com.milevo.android.data.model.ChannelListItem

class AdultChannelFilter(
    private val channelItems: List<ChannelListItem>,
) : io.reactivex.rxjava3.functions.Function<Boolean, List<ChannelListItem>> {
    override fun apply(adultEnabled: Boolean): List<ChannelListItem> {
        return if (adultEnabled) channelItems.filter { !it.channel.isAdult } else channelItems
    }
}
