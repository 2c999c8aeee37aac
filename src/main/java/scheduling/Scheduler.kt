package scheduling

/**
 * The schedulers the app runs its Rx work on: work is subscribed on [io] and observed on
 * [mainThread].
 */
interface Scheduler {

    fun mainThread(): io.reactivex.rxjava3.core.Scheduler

    fun io(): io.reactivex.rxjava3.core.Scheduler

    fun computation(): io.reactivex.rxjava3.core.Scheduler

    fun subscribeScheduler(): io.reactivex.rxjava3.core.Scheduler = io()

    fun observeScheduler(): io.reactivex.rxjava3.core.Scheduler = mainThread()

    fun background(): io.reactivex.rxjava3.core.Scheduler = io()
}
