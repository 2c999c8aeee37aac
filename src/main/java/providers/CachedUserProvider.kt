package providers

import app.home.CurrentUserProvider
import com.milevo.android.data.model.User
import scheduling.Scheduler

/**
 * The current user read from the repository on the io scheduler; the last one read is answered
 * again when the repository fails.
 */
class CachedUserProvider(
    private val getUserOnceUseCase: CurrentUserProvider,
    private val scheduler: Scheduler
) : UserProvider() {

    @Volatile
    private var lastUser: User? = null

    override fun currentUser(): User {
        return try {
            getUserOnceUseCase.getUser().subscribeOn(scheduler.io()).blockingGet().also { lastUser = it }
        } catch (t: Throwable) {
            lastUser ?: throw t
        }
    }
}
