package app.account

import androidx.lifecycle.MutableLiveData
import app.providers.UserCapabilitiesControllerProvider
import app.home.StreamUrlResolver
import app.home.UserRepositoryHolder2
import app.log.Logger
import scheduling.Scheduler
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Quota

class UserQuotaViewModel(
    private val getUserQuota: UserRepositoryHolder2,
    private val addPlanUseCase: StreamUrlResolver,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    private val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
{
    /**
     * The public quota field returns this same object, so observers of quota see every value
     * posted to mutableQuota.
     */
    private val mutableQuota = MutableLiveData<Quota>()
    val quota: MutableLiveData<Quota> = mutableQuota
}
