/*
 * Drives the search screen. Typed text yields autocomplete suggestions and, once long enough, a
 * query published through searchQuery; searchFor turns a text into channel, show and app results;
 * a picked event gets its playback options together with a parental control check. Each request is
 * an Rx chain run through the scheduler and kept with addDisposable, and its outcome is pushed
 * into LiveData, mostly wrapped in Event2. Suggestion and search requests also keep their own
 * Disposable, so starting a newer one disposes the older. Keyboard position and the last focused
 * result are plain state held here for the view.
 */
package com.milevo.tvapp.view.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import colorbuttons.ColorButtonsController
import com.milevo.android.data.model.AdvancedSearchResult
import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.tvapp.playback.ParentalControlHandler
import epg.AutocompleteRequest
import epg.AutocompleteSearchUseCase
import app.epg.FeedDeps
import app.epg.MediaRepoClient
import app.epg.CarrierChannelsMapper
import app.epg.UserCarrierMapper
import eventactions.EventActions
import eventrow.EventRowData
import java.util.Locale
import app.location.Location
import app.log.Logger
import channels.ChannelSearch
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.rx.applySchedulers as performAsyncUnsafeUI
import scheduling.Scheduler

/**
 * The parameter names don't describe their types. For example, the FeedDeps is only used for its
 * user repository and the search mappers, and the ChannelSearch only for minimal source info.
 */
class SearchViewModel(
    private val getAdvancedSearchUseCase: FeedDeps,
    private val getAutocompleteSearchUseCase: AutocompleteSearchUseCase,
    private val colorButtonsController: ColorButtonsController,
    private val getMinimalSourceInfoByEvent: ChannelSearch,
    private val getCurrentEpgEventForChannelByIdUseCase: MediaRepoClient,
    private val parentalControlHandler: ParentalControlHandler,
    private val scheduler: Scheduler,
    private val logger: Logger
) : DisposableViewModel(logger) {

    /**
     * publicAutocompleteResults below is this same LiveData object.
     */
    private val autocompleteResults = MutableLiveData<Event2<List<String>>>()
    /**
     * Disposed at the start of each requestAutocomplete, so the answer for older text is not
     * delivered after newer text.
     */
    private var autocompleteRequest: Disposable? = null
    val publicAutocompleteResults = autocompleteResults

    /**
     * The raw result of the last finished search, set together with results;
     * republishAdvancedSearch emits its content again.
     */
    private val advancedSearchResults = MutableLiveData<Event2<AdvancedSearchResult>>()
    val publicAdvancedSearchResults = advancedSearchResults
    /**
     * Set by loadPlaybackOptions on both success and failure, so the observer always gets an
     * answer for the picked event.
     */
    val eventPlaybackState = MutableLiveData<Event2<EventActions>>()
    var categoryFilter: Pair<String, SearchResultGridsView.Section>? = null

    fun requestAutocomplete(text: String) {
        autocompleteRequest?.dispose()
        // With "" the suggestions are cleared at once. With "ab" the pending request is disposed
        // but nothing is published, so the last suggestions stay shown.
        when {
            text.isEmpty() -> autocompleteResults.setValue(Event2(listOf()))
            // Suggestions are only requested from three characters on
            text.length < 3 -> Unit
            else -> {
                // The channel list is fetched first. AutocompleteRequest is passed to flatMap as
                // the function mapping it to the request for suggestions matching text.
                val channelRequest =
                    getAutocompleteSearchUseCase.channelListUseCase.getChannelList()
                val mediaRequest = AutocompleteRequest(getAutocompleteSearchUseCase, text)
                val allResults = channelRequest.flatMap(mediaRequest)
                // Errors are only logged, and the suggestions stay as they were. The stored
                // Disposable lets the next call cancel this request.
                addDisposable(
                    allResults.performAsyncUnsafeUI(scheduler).subscribeBy(
                        LogExceptionAdapter(logger),
                        { autocompleteResult: AutocompleteSearchResult -> handleResults(autocompleteResult) }
                    ).also { autocompleteRequest = it }
                )
            }
        }
    }

    /**
     * zip waits for both the source info and the colour button options. mapResult then adds the
     * parental control check, and the outcome is sent to eventPlaybackState.
     */
    fun loadPlaybackOptions(event: Event, location: Location) {
        val sourceInfo = getMinimalSourceInfoByEvent.getMinimalSourceInfo(event)
        val options = colorButtonsController.getOptions(event, location)
        val sourceWithOptions = io.reactivex.rxjava3.kotlin.Singles.zip(sourceInfo, options)
        addDisposable(
            sourceWithOptions.flatMap(mapResult(event)).performAsyncUnsafeUI(scheduler).subscribeBy(
                {
                    // On failure only the empty option is offered for the event
                    eventPlaybackState.setValue(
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
                    // The row data records whether access is allowed. Any result other than
                    // Allowed marks it as not allowed; a failed check already became Allowed in
                    // mapResult.
                    eventPlaybackState.setValue(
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
    ) = io.reactivex.rxjava3.functions.Function<Pair<MinimalSourceInfo, List<ColorButtonsController.Option>>,
            io.reactivex.rxjava3.core.Single<Pair<EventActions, ParentalControlHandler.Result>>> { (minimalSourceInfo, options) ->
        parentalControlHandler
            .checkAccess(minimalSourceInfo)
            .onErrorReturnItem(ParentalControlHandler.Result.Allowed)
            .map(EventOptionsMapper(e, minimalSourceInfo, options))
    }

    /**
     * Channel names come first, then media titles. Null lists count as empty, and null names or
     * titles are dropped. Duplicates are removed ignoring case, keeping the first spelling:
     * "News", "NEWS", "Sport" gives "News", "Sport".
     */
    private fun handleResults(autocompleteResult: AutocompleteSearchResult) {
        val channels = autocompleteResult.channels?.mapNotNull { it.name } ?: emptyList()
        val medias = autocompleteResult.medias?.mapNotNull { it.title } ?: emptyList()
        val result = channels + medias
        val stringMutable = mutableListOf<String>()
        val resultNoDuplicates =
            result.filter {
                // Checked before the upper-cased form is added, so only the first of several
                // entries that are equal ignoring case passes the filter.
                val containsElement = stringMutable.contains(it.uppercase(Locale.ROOT))
                stringMutable.add(it.uppercase(Locale.ROOT))
                !containsElement
            }
        autocompleteResults.setValue(Event2(resultNoDuplicates))
    }

    /**
     * The error handler for suggestion requests; it only logs, so a failure publishes nothing.
     */
    private class LogExceptionAdapter(
        private val logger: Logger
    ) : (Throwable) -> Unit {

        override fun invoke(it: Throwable) {
            logger.logException(it)
        }
    }

    /**
     * Emits the last raw result again in a new Event2 wrapper; nothing happens if no search has
     * finished yet.
     */
    fun republishAdvancedSearch() {
        advancedSearchResults.value?.content?.apply { advancedSearchResults.setValue(Event2(this)) }
    }

    /** What a search found, as the result grids show it. */
    data class Results(
        val query: String,
        val channels: List<ChannelCardWithEvent>,
        val shows: List<Event>,
        val apps: List<Event>
    ) {
        /**
         * The count over all three lists: for example, 2 channels, 5 shows and 0 apps give 7.
         */
        val size: Int get() = channels.size + shows.size + apps.size
    }

    private val query = MutableLiveData<String>()
    /** The text to search for: set while typing (from three characters on) or by a suggestion. */
    val searchQuery: LiveData<String> = query

    /**
     * The last finished search, kept so that refresh can publish it again.
     */
    private val searchResults = MutableLiveData<Results>()
    /**
     * Disposed when a new search starts, so only the latest query's results are published.
     */
    private var searchRequest: Disposable? = null
    val results: LiveData<Results> = searchResults

    /**
     * Starts as false, matching the initial showKeyboard of true.
     */
    private val keyboardMovedUp = MutableLiveData(false)
    /** True while the keyboard is moved up out of sight, leaving the room to the results. */
    val keyboardUp: LiveData<Boolean> = keyboardMovedUp

    /** Set when the keyboard gets focus or the user leaves it. */
    var showKeyboard: Boolean = true
        set(value) {
            field = value
            // The flag is always the opposite of showKeyboard, and it is written only when that
            // changes, so setting the same value twice emits nothing new.
            if (keyboardMovedUp.value != !value) keyboardMovedUp.value = !value
        }

    /** The section and position of the result last focused in the grids. */
    var lastFocusedItem: Pair<SearchResultGridsView.Section, Int>? = null

    /** Suggestions for the typed text, and a search once it is long enough. */
    fun updateTypedText(text: String) {
        // Suggestions are asked for on every change. The query changes only for text whose trimmed
        // length is at least 3 and which differs from the current query untrimmed: "ab " sets
        // nothing, while "abc" and then "abc " set it twice.
        requestAutocomplete(text)
        if (text.trim().length >= MIN_QUERY_LENGTH && text != query.value) query.value = text
    }

    /** A picked suggestion: searched for as it is. */
    fun pickSuggestion(text: String) {
        // Unlike updateTypedText, there is no length or equality check, so picking the same
        // suggestion again emits it again.
        query.value = text
    }

    /** The channels, shows and apps for [text] on the user's channels; shorter texts ask nothing. */
    @Suppress("UNCHECKED_CAST")
    fun searchFor(text: String) {
        // Only the trimmed text is checked and searched; Results keeps the untrimmed text as its
        // query.
        if (text.trim().length < MIN_QUERY_LENGTH) return
        // The chain goes from the user to the user's channels, then to the search on those
        // channels, then to the current programme of each found channel. Channels with no current
        // event get no card. The results of the mappers' apply are cast to the Single type the
        // next step needs.
        val search = getAdvancedSearchUseCase.userRepository.getUser()
            .flatMap { UserCarrierMapper(getAdvancedSearchUseCase).apply(it) as io.reactivex.rxjava3.core.Single<List<Channel>> }
            .flatMap { CarrierChannelsMapper(getAdvancedSearchUseCase, text.trim()).apply(it) as io.reactivex.rxjava3.core.Single<AdvancedSearchResult> }
            .flatMap { found ->
                getCurrentEpgEventForChannelByIdUseCase.mediaRepository.getChannelNowList(found.channels)
                    .map { now -> Pair(found, now.mapNotNull { n -> n.events.firstOrNull()?.let { ChannelCardWithEvent(n.channel, it) } }) }
            }
        searchRequest?.dispose()
        // Loading is turned off again on both the error path and the success path below.
        setLoading(true)
        addDisposable(
            search.performAsyncUnsafeUI(scheduler).subscribeBy(
                {
                    setLoading(false)
                    showError(it)
                },
                { (found, channels) ->
                    setLoading(false)
                    // Both forms are published. The channels in Results are the cards with a
                    // current event, not found.channels itself.
                    advancedSearchResults.setValue(Event2(found))
                    searchResults.setValue(Results(text, channels, found.shows, found.apps))
                }
            ).also { searchRequest = it }
        )
    }

    /** Shows the last results again, e.g. when the screen comes back. */
    fun refresh() {
        // Sets the same value again so observers get it once more; nothing happens before the
        // first search.
        searchResults.value?.let { searchResults.setValue(it) }
    }

    companion object {
        /** Searches and suggestions are asked for from this many characters on. */
        const val MIN_QUERY_LENGTH = 3
    }
}
