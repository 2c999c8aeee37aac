/*
 * Loads the home screen's movie section once and publishes it. The channel list is reduced to its
 * names, and those names select the movie sliders. The sliders are then combined with the last
 * shows of the Cine category. The combined result is moved onto `scheduler`, and the loading flag
 * is on from subscription until the chain ends. On success, `homeContent` receives the sliders
 * plus the last shows keyed by id with user capabilities applied; any error goes to `showError`.
 */
package app.home2

import app.base.BaseViewModel
import app.channels.GetChannelListOnceUseCase
import app.epg.LastShowsLoader
import app.epg.MoviesSectionSlidersUseCase
import app.log.Logger
import app.paging.PagingHandler
import scheduling.Scheduler
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import app.rx.applySchedulers as applyScheduler
import app.viewmodel.Event2
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.subscribeBy

class HomeSlidersPresenter(

        private val getMoviesSectionSlidersUseCase: MoviesSectionSlidersUseCase,
        private val getLastShowsOfCategoryL7DUseCase: LastShowsLoader,
        private val userCapabilitiesControllerProvider: UserCapabilitiesProvider,
        private val getChannelListOnceUseCase: GetChannelListOnceUseCase,
        private val scheduler: Scheduler,
        logger: Logger
) : BaseViewModel(logger) {

    override fun loadHomeContent() {
        // Content is only set on success, so a call after a failed load runs again, while a call
        // after a successful one does nothing.
        if (homeContent.value != null) {
            return
        }

        val channelList = getChannelListOnceUseCase.invoke(true)

        val channelNames: io.reactivex.rxjava3.core.Single<List<String>> = channelList.map(ChannelNamesMapper)


        // pairs the movie sliders of the filtered channels with the last shows of the movies category
        val lastShowFilteredSingle: io.reactivex.rxjava3.core.Single<Pair<List<Any?>, List<LastShows>>> = channelNames.flatMap(
                Function<List<String>, io.reactivex.rxjava3.core.Single<Pair<List<Any?>, List<LastShows>>>> { channelsFiltered ->
                    val moviesSliderContent: io.reactivex.rxjava3.core.Single<List<Any?>> =
                            getMoviesSectionSlidersUseCase(channelsFiltered).onErrorReturnItem(emptyList<Any?>())
                    // Unlike the sliders, which fall back to an empty list, a failure here is not
                    // caught: it fails the whole zip and ends in `showError`.
                    val lastShows: io.reactivex.rxjava3.core.Single<List<LastShows>> =
                            getLastShowsOfCategoryL7DUseCase.loadLastShows(MediaCategory.Names.Cine)
                    // `zipArray` emits once both sources succeed, and the values come back by
                    // position, so index 0 must stay the sliders and index 1 the last shows.
                    io.reactivex.rxjava3.core.Single.zipArray(
                            Function<Array<Any>, Pair<List<Any?>, List<LastShows>>> { values ->
                                @Suppress("UNCHECKED_CAST")
                                Pair(values[0] as List<Any?>, values[1] as List<LastShows>)
                            },
                            moviesSliderContent,
                            lastShows
                    )
                })


        val lastShowsSingleDevice = lastShowFilteredSingle.applyScheduler(scheduler)

        val progressConsumer = io.reactivex.rxjava3.functions.Consumer<io.reactivex.rxjava3.disposables.Disposable> {
            setLoading(true)
        }

        // This sets loading to true when the subscription starts, and `doFinally` below clears it
        // on success, error or disposal alike.
        val nextIndicatingProgressSingle = lastShowsSingleDevice.doOnSubscribe(progressConsumer)

        val finishingSingle = nextIndicatingProgressSingle.doFinally { setLoading(false) }

        addDisposable(
                finishingSingle.subscribeBy(::showError) { (sliders, lastShows) ->
                    val mergedLastShowsWithChannels: MutableMap<String, LastShows> = LinkedHashMap()
                    // `LinkedHashMap` keeps the order of `lastShows`; a repeated id keeps its
                    // first position but holds the later item, so ids [a, b, a] give keys a, b
                    // with a mapped to the third show.
                    for (shows in lastShows) {
                        // The provider is queried again for every show rather than once per load.
                        mergedLastShowsWithChannels[shows.id] =
                                applyUserCapabilities(shows, userCapabilitiesControllerProvider.get())
                    }
                    homeContent.setValue(Event2(BaseViewModel.SectionContent(sliders, mergedLastShowsWithChannels)))
                }
        )

    }

    override fun onPagingRequested(tag: String, page: Int, pagingHandler: PagingHandler) {}

    /**
     * Keeps order and duplicates, and an empty channel list gives an empty name list.
     */
    object ChannelNamesMapper : Function<List<ChannelListItem>, List<String>> {
        override fun apply(list: List<ChannelListItem>): List<String> {
            return list.map { item -> item.name }
        }
    }

}
