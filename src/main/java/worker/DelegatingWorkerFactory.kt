package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * The app's WorkerFactory: builds each worker whose class name has a [ChildWorkerFactory] in
 * [factories] (keyed by the worker's fully qualified class name); for any other class it returns
 * null, so WorkManager falls back to its default factory.
 */
class DelegatingWorkerFactory(
    private val factories: Map<String, ChildWorkerFactory>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = factories[workerClassName]?.createWorker(appContext, workerParameters)
}
