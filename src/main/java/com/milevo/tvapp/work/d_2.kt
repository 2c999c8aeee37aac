/*
 * Each createWorker call reads the three providers once and casts their values, in order, to
 * EpgFetchUseCase, Scheduler and Logger for a new FetchEventsWork. A value of another type makes
 * the cast throw ClassCastException.
 */
package com.milevo.tvapp.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.epg.EpgFetchUseCase
import app.log.Logger
import javax.inject.Provider
import scheduling.Scheduler
import worker.ChildWorkerFactory

/**
 * Builds [FetchEventsWork] with its dependencies.
 */
class d_2(
    val fetcherProvider: Provider<*>,
    val schedulerProvider: Provider<*>,
    val loggerProvider: Provider<*>,
) : ChildWorkerFactory {

    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
        FetchEventsWork(
            appContext,
            params,
            fetcherProvider.get() as EpgFetchUseCase,
            schedulerProvider.get() as Scheduler,
            loggerProvider.get() as Logger,
        )
}
