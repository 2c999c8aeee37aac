package app.epg

import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The state of the programme guide's loading, for those who show what it holds. */
class EpgManager {
    enum class EpgStatus { EPG_LOADING, EPG_LOADED, EPG_ERROR }

    val status: BehaviorSubject<EpgStatus> = BehaviorSubject.createDefault(EpgStatus.EPG_LOADING)
}
