package epg

import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.ChannelListItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * Asks the media suggestions for the typed text and joins them with the user's channels whose
 * shown names (the title, else the name) contain the text.
 */
class AutocompleteRequest(
    private val useCase: AutocompleteSearchUseCase,
    private val text: String
) : Function<List<ChannelListItem>, SingleSource<AutocompleteSearchResult>> {

    override fun apply(channelList: List<ChannelListItem>): SingleSource<AutocompleteSearchResult> {
        val channels = channelList
            .map { it.channel }
            .map { AutocompleteSearchResult.Item(it.id, it.title ?: it.name, null) }
            .filter { it.name!!.contains(text, ignoreCase = true) }
        return useCase.mediaRepository.getAutocomplete(text)
            .map { AutocompleteSearchResult(channels, it.medias) }
    }
}
