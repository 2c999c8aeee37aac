package providers

import app.home.CurrentUserProvider
import com.milevo.android.data.model.User
import scheduling.Scheduler

/**
 * The user the session loader last applied; before that, the stored user is read once (on the
 * io scheduler, waiting for it).
 */
class SessionUserProvider(
    private val getUserOnceUseCase: CurrentUserProvider,
    private val scheduler: Scheduler
) : UserProvider() {

    @Volatile
    private var current: User? = null

    override fun currentUser(): User =
        current ?: getUserOnceUseCase.getUser().subscribeOn(scheduler.io()).blockingGet().also { current = it }

    override fun update(user: User) {
        current = user
    }
}
