package com.milevo.tvapp.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.epg.CarrierSlidersLoader
import app.epg.EpgSliderFilter
import app.epg.MediaDeps
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import app.log.Logger
import providers.StringProvider
import rows.RowUpdateAction
import app.tasks.DeferredActionRunnable
import tasks.RowsActionRunnable
import worker.ChildWorkerFactory
import androidx.work.WorkManager

/**
 * Recommendations from the user repository pass through CarrierSlidersLoader,
 * EpgSliderFilter.instance and RecommendationGrouper into RecommendationRow lists. Each row then
 * goes to DeferredActionRunnable and RowUpdateAction.
 */
class UpdateRecommendationsChannelWork(
    val context: Context,
    workerParams: WorkerParameters,
    val getRecommendationsUseCase: MediaDeps,
    val stringProvider: StringProvider,
    val logger: Logger
) : RxWorker(context, workerParams) {
    companion object {
        fun schedule(context: Context) {
            val set = LinkedHashSet<Nothing>().toSet()
            val constraints = androidx.work.Constraints(androidx.work.NetworkType.CONNECTED, false, false, false, false, -1L, -1L, set)
            val workManager = WorkManager.getInstance(context)
            // Unique periodic request, repeated every 30 minutes
            val builder = androidx.work.PeriodicWorkRequest.Builder(UpdateRecommendationsChannelWork::class.java, 30L, TimeUnit.MINUTES)
            builder.setConstraints(constraints)
            // The tag is the same string as the name used on the next line, so either one
            // identifies this work.
            builder.addTag("UpdateRecommendationsChannelWork")
            workManager.enqueueUniquePeriodicWork("UpdateRecommendationsChannelWork", androidx.work.ExistingPeriodicWorkPolicy.REPLACE, builder.build())
        }
    }

    /**
     * Only eventId and image may be null. title is never null because RecommendationGrouper falls
     * back to the group key.
     */
    data class Recommendation(
        val id: String,
        val eventId: String?,
        val title: String,
        val description: String,
        val image: String?
    )

    /**
     * isDefault defaults to true, and RecommendationGrouper never sets it, so every row it builds
     * has isDefault true.
     */
    data class RecommendationRow(
        val tag: String,
        val recommendations: List<Recommendation>,
        val isDefault: Boolean = true
    )

    override fun createWork(): Single<Result> {
        val useCase = getRecommendationsUseCase
        val recommendations = useCase.userRepository.observeRecommendations()
        val sliders = recommendations.flatMap(CarrierSlidersLoader(useCase))
        val filteredSliders = sliders.map(EpgSliderFilter.instance)
        val rows = filteredSliders.map(RecommendationGrouper(this))
        val savedRows = rows.flattenAsObservable { it }.concatMapSingle { row: RecommendationRow ->
            Single.fromCallable(DeferredActionRunnable(this, row, 3))
        }
        /**
         * Each Pair carries a Long id together with its row, and both are handed to
         * RowUpdateAction.
         */
        val updateRow = Function<Pair<Long, RecommendationRow>, io.reactivex.rxjava3.core.Completable> { (id, row) ->
            io.reactivex.rxjava3.core.Completable.fromAction(RowUpdateAction(this, id, row))
        }
        return savedRows.flatMapCompletable(updateRow)
            .doOnComplete(RowsActionRunnable(this, 23))
            .toSingleDefault(Result.success())
            .onErrorReturnItem(Result.failure())
    }

    /**
     * Returns the list unchanged, only typed as Any.
     */
    object RowPassthrough : Function<List<Any>, Any> {
        override fun apply(t: List<Any>): Any = t
    }

    class Factory(
        val useCaseProvider: Provider<MediaDeps>,
        val stringProviderProvider: Provider<StringProvider>,
        val loggerProvider: Provider<Logger>
    ) : ChildWorkerFactory {
        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker = UpdateRecommendationsChannelWork(
            context = appContext,
            workerParams = params,
            getRecommendationsUseCase = useCaseProvider.get(),
            stringProvider = stringProviderProvider.get(),
            logger = loggerProvider.get()
        )
    }
}
