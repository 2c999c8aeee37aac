/*
 * Each createWorker call reads the three providers once and casts their values, in order, to what
 * UpdateTIFChannelsWork takes: an AppStateSource, a Scheduler and a Logger. Any other type makes
 * the cast throw ClassCastException.
 */
package com.milevo.tvapp.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.home.AppStateSource
import app.log.Logger
import javax.inject.Provider
import scheduling.Scheduler
import worker.ChildWorkerFactory

/**
 * Builds [UpdateTIFChannelsWork] with its dependencies.
 */
class b_2(
    val refreshProvider: Provider<*>,
    val schedulerProvider: Provider<*>,
    val loggerProvider: Provider<*>,
) : ChildWorkerFactory {

    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
        UpdateTIFChannelsWork(
            appContext,
            params,
            refreshProvider.get() as AppStateSource,
            schedulerProvider.get() as Scheduler,
            loggerProvider.get() as Logger,
        )
}
