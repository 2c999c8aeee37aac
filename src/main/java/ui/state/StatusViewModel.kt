/*
 * Holds three status values and a count as LiveData for the UI and starts all three statuses at
 * IDLE.
 */
package ui.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import status.PrimaryState
import status.SecondaryState
import status.TertiaryState

class StatusViewModel: ViewModel() {

    private val primaryState = MutableLiveData<PrimaryState>()
    /**
     * Exposes the same MutableLiveData object as the private field, so observers can also write to
     * it.
     */
    val primaryStateView : MutableLiveData<PrimaryState> = primaryState

    private val secondaryState = MutableLiveData<SecondaryState>()
    val secondaryStateView : MutableLiveData<SecondaryState> = secondaryState

    val tertiaryState = MutableLiveData<TertiaryState>()

    /**
     * The count is given no initial value, so its value stays null until something sets it.
     */
    private val count = MutableLiveData<Int>()
    val countView : MutableLiveData<Int> = count

    init {
        primaryState.value = PrimaryState.IDLE
        secondaryState.value = SecondaryState.IDLE
        tertiaryState.value = TertiaryState.IDLE
    }
}
