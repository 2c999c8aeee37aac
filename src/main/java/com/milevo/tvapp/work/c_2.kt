/*
 * Each createWorker call reads the three providers once and casts their values, in order, to
 * EpgDependencies, Scheduler and Logger for a new FetchNextWeekEventsUseCase worker. A value of
 * another type makes the cast throw ClassCastException.
 */
package com.milevo.tvapp.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.epg.EpgDependencies
import app.log.Logger
import javax.inject.Provider
import scheduling.Scheduler
import worker.ChildWorkerFactory

/**
 * Builds [FetchNextWeekEventsUseCase] with its dependencies.
 */
class c_2(
    val dependenciesProvider: Provider<*>,
    val schedulerProvider: Provider<*>,
    val loggerProvider: Provider<*>,
) : ChildWorkerFactory {

    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
        FetchNextWeekEventsUseCase(
            appContext,
            params,
            dependenciesProvider.get() as EpgDependencies,
            schedulerProvider.get() as Scheduler,
            loggerProvider.get() as Logger,
        )
}
