/*
 * Specializes the looping adapter for channel list items, which wrap around endlessly while
 * scrolling.
 */
package app.channels

import com.milevo.android.data.model.ChannelListItem
import dial.DialChannelPresenter

/**
 * A null presenter is passed straight through to the base adapter.
 */
class ChannelListAdapter(presenter: DialChannelPresenter?) : LoopingItemAdapter<ChannelListItem>(presenter)
