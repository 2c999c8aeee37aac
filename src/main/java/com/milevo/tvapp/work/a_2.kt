/*
 * Each createWorker call reads the three providers once and casts their values, in constructor
 * order, to the types UpdateTIFEpgWork expects. A provider yielding another type makes the cast
 * throw ClassCastException, and no worker is made.
 */
package com.milevo.tvapp.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.epg.MediaRepoBridge
import app.log.Logger
import javax.inject.Provider
import scheduling.Scheduler
import worker.ChildWorkerFactory

/**
 * Builds [UpdateTIFEpgWork] with its dependencies.
 */
class a_2(
    val refreshProvider: Provider<*>,
    val schedulerProvider: Provider<*>,
    val loggerProvider: Provider<*>,
) : ChildWorkerFactory {

    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
        UpdateTIFEpgWork(
            appContext,
            params,
            refreshProvider.get() as MediaRepoBridge,
            schedulerProvider.get() as Scheduler,
            loggerProvider.get() as Logger,
        )
}
