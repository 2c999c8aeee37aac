package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one kind of worker with its dependencies, for the app's WorkerFactory.
 */
interface ChildWorkerFactory {
    fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker
}
