package epg

import app.channels.GetChannelListOnceUseCase
import app.tasks.MediaApi

/**
 * Autocomplete for the search screen: the user's channel list and the media suggestions for the
 * typed text.
 */
class AutocompleteSearchUseCase(
    val channelListUseCase: GetChannelListOnceUseCase,
    val mediaRepository: MediaApi
) {
}
