package app.programinfo

import app.log.Logger
import app.rx.applySchedulers
import app.tasks.MediaApi
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import scheduling.Scheduler
import java.util.Date
import java.util.Optional

/**
 * What the player's info overlay shows: the event airing on a channel ([programRelay], empty when
 * none airs or the request fails) and the details of an event chosen in it ([detailsRelay]).
 */
class ProgramInfoLoader(
    private val mediaApi: () -> MediaApi?,
    val logger: Logger,
    private val schedulerSource: () -> Scheduler
) {
    val scheduler: Scheduler
        get() = schedulerSource()

    val eventDetails: EventDetails
        get() = EventDetails(EventDetails.Repository(checkNotNull(mediaApi()) { "no media api" }))

    val programRelay: BehaviorSubject<Optional<Event>> = BehaviorSubject.create()
    val detailsRelay: BehaviorSubject<Event> = BehaviorSubject.create()

    /** The details request of the event chosen last. */
    var detailsDisposable: Disposable? = null

    private var programDisposable: Disposable? = null

    /** Loads the event airing now on [channel]; nothing loads without a media api. */
    fun load(channel: Channel) {
        val api = mediaApi() ?: return
        programDisposable?.dispose()
        programDisposable = api.getEventsForChannel(channel.id)
            .map { events ->
                val now = Date()
                events.filter { it.startDate?.after(now) == false && it.endDate?.after(now) == true }
            }
            .applySchedulers(scheduler)
            .subscribe({ airing -> programRelay.onNext(Optional.ofNullable(airing.firstOrNull())) }, {
                programRelay.onNext(Optional.empty())
                logger.logError(it)
            })
    }

    /** The event details of the media api. */
    class EventDetails(val repository: Repository) {
        class Repository(val api: MediaApi)
    }
}
