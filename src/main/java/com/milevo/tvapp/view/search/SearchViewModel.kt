package com.milevo.tvapp.view.search

import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import colorbuttons.ColorButtonsController
import com.milevo.android.data.model.AdvancedSearchResult
import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.tvapp.playback.ParentalControlHandler
import epg.AutocompleteRequest
import epg.AutocompleteSearchUseCase
import app.epg.FeedDeps
import epg.MediaRepoHolder
import eventactions.EventActions
import eventrow.EventRowData
import java.util.Locale
import locations.Location
import app.log.Logger
import mediasource.GetMinimalSourceInfoByEventUseCase
import app.rx.applySchedulers as performAsyncUnsafeUI
import scheduling.Scheduler

class SearchViewModel(
    private val getAdvancedSearchUseCase: FeedDeps,
    private val getAutocompleteSearchUseCase: AutocompleteSearchUseCase,
    private val colorButtonsController: ColorButtonsController,
    private val getMinimalSourceInfoByEvent: GetMinimalSourceInfoByEventUseCase,
    private val getCurrentEpgEventForChannelByIdUseCase: MediaRepoHolder,
    private val parentalControlHandler: ParentalControlHandler,
    private val scheduler: Scheduler,
    private val logger: Logger
) : DisposableViewModel(logger) {

    private val autocompleteResults = MutableLiveData<Event2<List<String>>>()
    val publicAutocompleteResults = autocompleteResults

    private val advancedSearchResults = MutableLiveData<Event2<AdvancedSearchResult>>()
    val publicAdvancedSearchResults = advancedSearchResults
    val eventPlaybackState = MutableLiveData<Event2<EventActions>>()
    var categoryFilter: Pair<String, SearchResultGridsView.Section>? = null

    fun requestAutocomplete(text: String) {
        when {
            text.isEmpty() -> autocompleteResults.j(Event2(listOf()))
            // Suggestions are only requested from three characters on
            text.length < 3 -> Unit
            else -> {
                val channelRequest =
                    getAutocompleteSearchUseCase.channelListUseCase.getChannelList()
                val mediaRequest = AutocompleteRequest(getAutocompleteSearchUseCase, text)
                val allResults = qi.i_2(channelRequest, mediaRequest)
                addDisposable(
                    wi.a_2.f(
                        allResults.performAsyncUnsafeUI(scheduler),
                        LogExceptionAdapter(logger),
                        { autocompleteResult: AutocompleteSearchResult -> handleResults(autocompleteResult) }
                    )
                )
            }
        }
    }

    fun loadPlaybackOptions(event: Event, location: Location) {
        val sourceInfo = getMinimalSourceInfoByEvent.getMinimalSourceInfo(event)
        val options = colorButtonsController.getOptions(event, location)
        val sourceWithOptions = ei.o_2.w(ii.a_2.a_3(), sourceInfo, options)
        addDisposable(
            wi.a_2.f(
                qi.i_2(sourceWithOptions, mapResult(event)).performAsyncUnsafeUI(scheduler),
                {
                    // On failure only the empty option is offered for the event
                    eventPlaybackState.j(
                        Event2(
                            EventActions(
                                event = event,
                                channelRowData = null,
                                source = null,
                                options = listOf(ColorButtonsController.Option.Empty)
                            )
                        )
                    )
                },
                { (actions, result): Pair<EventActions, ParentalControlHandler.Result> ->
                    val rowData = EventRowData.from(actions.event, actions.source)
                        .withAccessAllowed(result is ParentalControlHandler.Result.Allowed)
                    eventPlaybackState.j(
                        Event2(
                            EventActions(
                                event = actions.event,
                                channelRowData = rowData,
                                source = actions.source,
                                options = actions.options
                            )
                        )
                    )
                }
            )
        )
    }

    // Runs the parental control check for the source; a failed check counts as allowed
    private fun mapResult(
        e: Event
    ) = gi.e<Pair<MinimalSourceInfo, List<ColorButtonsController.Option>>,
            ei.o_2<Pair<EventActions, ParentalControlHandler.Result>>> { (minimalSourceInfo, options) ->
        parentalControlHandler
            .checkAccess(minimalSourceInfo)
            .s(ParentalControlHandler.Result.Allowed)
            .n(EventOptionsMapper(e, minimalSourceInfo, options))
    }

    private fun handleResults(autocompleteResult: AutocompleteSearchResult) {
        val channels = autocompleteResult.channels?.mapNotNull { it.name } ?: emptyList()
        val medias = autocompleteResult.medias?.mapNotNull { it.title } ?: emptyList()
        val result = channels + medias
        val stringMutable = mutableListOf<String>()
        val resultNoDuplicates =
            result.filter {
                val containsElement = stringMutable.contains(it.uppercase(Locale.ROOT))
                stringMutable.add(it.uppercase(Locale.ROOT))
                !containsElement
            }
        autocompleteResults.j(Event2(resultNoDuplicates))
    }

    private class LogExceptionAdapter(
        private val logger: Logger
    ) : (Throwable) -> Unit {

        override fun invoke(it: Throwable) {
            logger.logException(it)
        }
    }

    fun republishAdvancedSearch() {
        advancedSearchResults.value?.content?.apply { advancedSearchResults.j(Event2(this)) }
    }
}
