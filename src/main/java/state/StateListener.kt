/*
 * Declares a callback that receives one of two states, Ready or Ended.
 */
package state

interface StateListener {
    fun onStateChanged(state: State)

    enum class State {
        Ready,
        Ended
    }
}
