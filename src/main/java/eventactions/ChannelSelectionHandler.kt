/*
 * Opens channel actions for a selected channel, keyed by its name and with no event, and passes
 * onDone through.
 */
package eventactions

import com.milevo.android.data.model.Channel

class ChannelSelectionHandler(
    val viewModel: ShowsViewModel, // 0
    val onDone: () -> Unit // 1
) : Function1<Channel, Unit> {
    override fun invoke(it: Channel) {
        viewModel.showChannelActions(
            channelKey = it.name,
            event = null,
            onDone = onDone
        )
    }
}
