/*
 * Loads the user's quota into LiveData for the screen observing it, reporting loading state and
 * errors through the DisposableViewModel base.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import app.home.StreamUrlResolver
import app.home.UserRepositoryHolder2
import app.log.Logger
import scheduling.Scheduler
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Quota

class UserQuotaViewModel(
    private val getUserQuota: UserRepositoryHolder2,
    private val addPlanUseCase: StreamUrlResolver,
    private val userCapabilitiesControllerProvider: UserCapabilitiesProvider,
    private val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
{
    private val mutableQuota = MutableLiveData<Quota>()
    val quota: MutableLiveData<Quota> = mutableQuota

    /** Loads the user's recording space from the backend into [quota]. */
    fun loadQuota() {
        setLoading(true)
        // No observeOn is applied, so results arrive on an io thread, and postValue hands them
        // over to the main thread. doFinally runs after success, after error, and on disposal.
        addDisposable(
            getUserQuota.userRepository.getUserQuota()
                .subscribeOn(scheduler.io())
                .doFinally(app.tasks.DeferredActionRunnable(this, 20))
                .subscribe(mutableQuota::postValue, ::showError)
        )
    }
}
