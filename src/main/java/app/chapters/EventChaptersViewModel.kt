/*
 * Loads the chapters of an event and publishes them through LiveData that the fragment observes.
 * start picks one of two sources by kind. The FastEvent kind fetches seasons with episodes as a
 * list. Other kinds fetch the user, then load events by kind, and also listen on the bus for event
 * changes. Both loads set the loading flag on subscribe and clear it when they finish.
 */
package app.chapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bus.Analytics
import app.bus.RxBus
import app.epg.EventsByKindLoader
import app.epg.MediaRepoWrapper
import app.epg.UserMediaSource
import app.log.Logger
import app.rx.applySchedulers
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import scheduling.Scheduler
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import javax.inject.Inject

internal class EventChaptersViewModel @Inject constructor(
        private val eventChaptersUseCase: UserMediaSource,
        private val getSeasonsWithEpisodesUseCase: MediaRepoWrapper,
        private val scheduler: Scheduler,
        internal val logger: Logger
) : DisposableViewModel(logger) {

    /**
     * The mutable streams are internal so that handler classes in this package can post to them,
     * while observers get the read-only views below.
     */
    internal val chaptersResult = MutableLiveData<Event2<EventChapters>>()
    internal val eventResult = MutableLiveData<Event2<Event>>()
    val chapters: LiveData<Event2<EventChapters>> = chaptersResult
    val event: LiveData<Event2<Event>> = eventResult

    fun start(id: String, kind: Event.Kind) {
        // Nothing starts once a result exists; until the first result arrives, a second call
        // starts another load.
        if (chapters.value == null)
            when (kind) {
                // Results go to ChaptersListHandler, which builds the EventChapters itself from
                // the list.
                Event.Kind.FastEvent -> addDisposable(getSeasonsWithEpisodesUseCase.mediaRepository.getSeasonsWithEpisodes(id)
                        .applySchedulers(scheduler)
                        .doOnSubscribe(StartLoadingConsumer(this))
                        .doFinally { setLoading(false) }
                        .subscribe(/* onSuccess= */ ChaptersListHandler(this),
                                /* onError= */ ShowErrorReference(this)
                        ))
                else -> {
                    // The user lookup runs first and its result feeds EventsByKindLoader, which is
                    // built with the id and kind.
                    addDisposable(eventChaptersUseCase.userRepository.getUser()
                            .flatMap(EventsByKindLoader(eventChaptersUseCase, id, kind))
                            .applySchedulers(scheduler)
                            .doOnSubscribe(ShowLoadingConsumer(this))
                            .doFinally { setLoading(false) }
                            .subscribe(/* onSuccess= */ ChaptersLoadedHandler(this),
                                    /* onError= */ ShowErrorFunction(this)
                            ))
                    // Only non-FastEvent kinds subscribe to event changes; each EventChanged
                    // updates eventResult, and bus errors are only logged.
                    addDisposable(RxBus.listen(Analytics.EventChanged::class.java)
                            .subscribe(/* onNext= */ EventSuccessHandler(this),
                                    /* onError= */ ErrorLogHandler(this)
                            ))
                }
            }
    }
}
