/*
 * Holds the user lookup and scheduler used by SectionFragment's background fetch, plus the
 * background URL. mutableBackgroundUrl is the writable LiveData. backgroundUrl and
 * backgroundUrlData expose that same object read-only.
 */
package cymelix

import app.user.GetUserOnceUseCase
import app.scheduler.SchedulerProvider
import app.log.Logger
import app.viewmodel.DisposableViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData

class SectionWrapperViewModel( getUserOnceUseCase: GetUserOnceUseCase, scheduler: SchedulerProvider, logger: Logger ) : DisposableViewModel( logger ) {

    val getUserOnceUseCase = getUserOnceUseCase
    val scheduler = scheduler
    val backgroundUrl: LiveData<String>
    val backgroundUrlData get() = backgroundUrl

    val mutableBackgroundUrl = MutableLiveData<String>()

    init {
        backgroundUrl = mutableBackgroundUrl
    }
}
