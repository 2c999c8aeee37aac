/*
 * Holds what AccountFragment's config load needs: the scheduler and config source it subscribes
 * with, and config, the LiveData that ConfigPublisher posts to and ConfigHelpLambda observes.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Config
import scheduling.Scheduler
import app.config.ConfigSource

class AccountViewModel(
        val scheduler: Scheduler,
        val getAuthConfigUseCase: ConfigSource,
        logger: Logger
): DisposableViewModel(logger) {
    init {
        // created without being kept
        MutableLiveData<Any>()
    }

    val config = MutableLiveData<Config>()
}
