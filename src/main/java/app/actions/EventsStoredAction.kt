package app.actions

import app.epg.EpgFetchUseCase
import app.epg.EventsDeps
import io.reactivex.rxjava3.functions.Action

/**
 * Notes that today's events were stored: the time goes under "last_today_events_update", which
 * the start-up reads to decide whether to fetch them again. [source] is the use case that stored
 * them: 5 for [EpgFetchUseCase], 6 for [EventsDeps].
 */
class EventsStoredAction(private val source: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            5 -> (source as EpgFetchUseCase).let {
                it.keyValuePairStorage.putLong(KEY, it.nowTimeProvider.now().timeInMillis)
            }
            6 -> (source as EventsDeps).let {
                it.keyValuePairStorage.putLong(KEY, it.nowTimeProvider.now().timeInMillis)
            }
            else -> throw IllegalArgumentException("unknown source kind $kind")
        }
    }

    private companion object {
        const val KEY = "last_today_events_update"
    }
}
