package app.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import app.rx.scheduler.Schedulers

/**
 * Maps the app scheduler interface onto the Android main thread and the Rx io and computation
 * schedulers.
 */
class SchedulerProvider : app.rx.Scheduler {

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun io(): Scheduler = Schedulers.io()

    override fun computation(): Scheduler = Schedulers.computation()
}
