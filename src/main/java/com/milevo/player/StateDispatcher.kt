package com.milevo.player

import state.StateListener

/**
 * Passes player states on to the listener, each one once until the state changes: the player
 * repeats READY on every play/pause.
 */
class StateDispatcher(private val listener: StateListener) {
    private var last: StateListener.State? = null

    fun dispatch(state: StateListener.State) {
        if (state == last) return
        last = state
        listener.onStateChanged(state)
    }
}
