package com.milevo.tvapp.work

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.epg.EpgFetchUseCase
import app.epg.EpgUrlBuilder
import app.epg.TodaysEpgFetcher
import app.log.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler as RxSchedulers

/**
 * Fetches today's EPG file of the user's carrier and stores all its events, also when the HTTP
 * cache answers: the start reads the same file and stores only the programmes airing then. A
 * failed fetch is retried by WorkManager.
 */
class FetchEventsWork(
    context: Context,
    workerParams: WorkerParameters,
    val fetcher: EpgFetchUseCase,
    val scheduler: RxSchedulers,
    val logger: Logger,
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> = fetcher.userRepository.getCarrierId()
        .map { carrierId -> EpgUrlBuilder(fetcher).apply(carrierId) }
        .flatMapCompletable { url -> TodaysEpgFetcher(fetcher, true).apply(url) as Completable }
        .doOnError { logger.logError(it) }
        .toSingleDefault(Result.success())
        .onErrorReturnItem(Result.retry())

    override fun getBackgroundScheduler(): Scheduler = scheduler.background()
}
