package cymelix

import androidx.lifecycle.MutableLiveData
import app.channels.CymeLixState

/**
 * Uses setValue, so it must be called on the main thread.
 */
class ValueSetterFunction(private val receiver: MutableLiveData<CymeLixState>) : (CymeLixState) -> Unit {

    /**
     * Sets value of the LiveData for state subscribers.
     * @param state New value of the state.
     */
    override fun invoke(state: CymeLixState) { receiver.value = state }
}
