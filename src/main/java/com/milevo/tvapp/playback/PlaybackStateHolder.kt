package com.milevo.tvapp.playback

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * Holds the item being played and tells when it changes.
 */
open class PlaybackStateHolder {
    @JvmField
    val stateSubject: Subject<State> = BehaviorSubject.create()

    @JvmField
    var currentItem: Any? = null

    sealed class State {
        data class Changed(val item: Any?) : State()
    }
}
