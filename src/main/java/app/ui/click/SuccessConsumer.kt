package app.ui.click

import channels.ChannelOrderingViewModel
import com.milevo.android.data.entity.channel.UserChannelListItemEntity

/** The channel order saved is the one the screen holds. */
class SuccessConsumer(
    private val viewModel: ChannelOrderingViewModel,
    private val list: List<UserChannelListItemEntity>
) : () -> Unit {
    override fun invoke() = viewModel.onSaved(list)
}
