package com.milevo.tvapp.work

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.epg.EpgDependencies
import app.epg.WeekEventsFetcher
import app.log.Logger
import app.tasks.DeferredActionRunnable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler as RxSchedulers

/**
 * Fetches the EPG files of the user's carrier for the days after today, one week ahead, and stores
 * their events. A failed fetch is retried by WorkManager.
 */
class FetchNextWeekEventsUseCase(
    context: Context,
    workerParams: WorkerParameters,
    val dependencies: EpgDependencies,
    val scheduler: RxSchedulers,
    val logger: Logger,
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> = dependencies.userRepository.getCarrierId()
        .flatMapCompletable { carrierId -> WeekEventsFetcher(DAYS_AHEAD, dependencies).apply(carrierId) as Completable }
        .doOnError { logger.logError(it) }
        .doOnComplete(DeferredActionRunnable(this, 22))
        .toSingleDefault(Result.success())
        .onErrorReturnItem(Result.retry())

    override fun getBackgroundScheduler(): Scheduler = scheduler.background()

    companion object {
        const val DAYS_AHEAD = 6
    }
}
