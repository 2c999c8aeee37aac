package app.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.milevo.tvapp.work.FetchEventsWork
import com.milevo.tvapp.work.FetchNextWeekEventsUseCase
import com.milevo.tvapp.work.PrefetchAnonymousUserAndConfigWork
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork
import com.milevo.tvapp.work.UpdateTIFChannelsWork
import com.milevo.tvapp.work.UpdateTIFEpgWork
import java.util.concurrent.TimeUnit

/**
 * The app's periodic background work, scheduled once the start has loaded a session: the home
 * channel rows, the user and config refresh, and the EPG and TV input updates named in
 * [WorkerNames]. Work already scheduled under a name is kept.
 */
object BackgroundWork {

    private val periods: Map<Class<out ListenableWorker>, Long> = mapOf(
        PrefetchAnonymousUserAndConfigWork::class.java to 6L,
        FetchEventsWork::class.java to 24L,
        FetchNextWeekEventsUseCase::class.java to 24L,
        UpdateTIFChannelsWork::class.java to 24L,
        UpdateTIFEpgWork::class.java to 24L,
    )

    @JvmStatic
    fun schedule(context: Context) {
        UpdateRecommendationsChannelWork.schedule(context)
        val workManager = WorkManager.getInstance(context)
        val online = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        for ((worker, hours) in periods) {
            val request = PeriodicWorkRequest.Builder(worker, hours, TimeUnit.HOURS)
                .setConstraints(online)
                .addTag(worker.simpleName)
                .build()
            workManager.enqueueUniquePeriodicWork(worker.simpleName, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
