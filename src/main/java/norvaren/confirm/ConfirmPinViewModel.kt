/*
 * Holds what the fragment's PIN check uses: the settings source and holder, the scheduler and
 * logger, two one-shot event streams and the listener called on success; the fragment itself runs
 * the check and writes to these fields.
 */
package norvaren.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.ParentalControlSource
import app.home.ParentalSettingsHolder
import app.log.Logger
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import scheduling.Scheduler

class ConfirmPinViewModel(
    val getParentalControlSettingsUseCase: ParentalControlSource,
    val updateRequestNorvaRenCacheTimeUseCase: ParentalSettingsHolder,
    val scheduler: Scheduler,
    val logger: Logger
) : DisposableViewModel(logger) {
    val pinConfirmedMutable = MutableLiveData<Event2<Unit>>()
    val pinCheckMutable = MutableLiveData<Event2<Unit>>()

    /**
     * The same objects, typed read-only for observers; posting goes through the mutable fields.
     */
    val pinConfirmed = pinConfirmedMutable as LiveData<Event2<Unit>>
    val pinCheck = pinCheckMutable as LiveData<Event2<Unit>>

    lateinit var onPINConfirmedListener: PinConfirmedListener

    interface PinConfirmedListener {
        fun onPinConfirmed()
    }
}
