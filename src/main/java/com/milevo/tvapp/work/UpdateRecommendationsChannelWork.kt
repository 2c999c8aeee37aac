/*
 * Schedules itself as unique periodic work that needs a connected network, and builds
 * recommendation rows on each run. Rows are published strictly one after another, and each
 * published result drives one RowUpdateAction. An error at any stage ends the run as
 * Result.failure(). On full success, DeferredActionRunnable runs before Result.success() is
 * emitted. Factory resolves the worker's three dependencies from Providers.
 */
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
import rows.RowChannelPublisher
import worker.ChildWorkerFactory
import androidx.work.WorkManager
import app.tasks.DeferredActionRunnable

/**
 * Recommendations from the user repository pass through CarrierSlidersLoader,
 * EpgSliderFilter.instance and RecommendationGrouper into RecommendationRow lists. Each row then
 * goes to RowChannelPublisher and RowUpdateAction.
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
            // An empty set is used so that no content-URI triggers are attached to the
            // constraints.
            val set = LinkedHashSet<Nothing>().toSet()
            // Only the network requirement is set. Charging, idle, battery and storage
            // requirements are off, and the -1L values leave content-trigger delays unset.
            val constraints = androidx.work.Constraints(androidx.work.NetworkType.CONNECTED, false, false, false, false, -1L, -1L, set)
            val workManager = WorkManager.getInstance(context)
            // Unique periodic request, repeated every 30 minutes
            val builder = androidx.work.PeriodicWorkRequest.Builder(UpdateRecommendationsChannelWork::class.java, 30L, TimeUnit.MINUTES)
            builder.setConstraints(constraints)
            builder.addTag("UpdateRecommendationsChannelWork")
            // REPLACE cancels any existing periodic work with this name, so each call to schedule
            // restarts the cycle instead of adding a second one.
            workManager.enqueueUniquePeriodicWork("UpdateRecommendationsChannelWork", androidx.work.ExistingPeriodicWorkPolicy.REPLACE, builder.build())
        }
    }

    /**
     * Only eventId and image may be null; title is the slider's title, which is never null.
     */
    data class Recommendation(
        val id: String,
        val eventId: String?,
        val title: String,
        val description: String,
        val image: String?
    )

    /**
     * isDefault is left at its default of true, because RecommendationGrouper never sets it.
     */
    data class RecommendationRow(
        val tag: String,
        val recommendations: List<Recommendation>,
        val isDefault: Boolean = true
    )

    override fun createWork(): Single<Result> {
        val useCase = getRecommendationsUseCase
        /**
         * The carrier id source is the start of the chain, and sliders are loaded for that id.
         */
        val recommendations = useCase.userRepository.getCarrierId()
        val sliders = recommendations.flatMap(CarrierSlidersLoader(useCase))
        @Suppress("UNCHECKED_CAST")
        val filteredSliders = sliders.map(EpgSliderFilter) as Single<List<com.milevo.android.data.model.Slider>>
        val rows = filteredSliders.map(RecommendationGrouper(this))
        /**
         * concatMapSingle publishes one row at a time in list order. Each callable yields a Long
         * id paired with its row, which updateRow then consumes.
         */
        val savedRows = rows.flattenAsObservable { it }.concatMapSingle { row: RecommendationRow ->
            Single.fromCallable(RowChannelPublisher(this, row))
        }
        val updateRow = Function<Pair<Long, RecommendationRow>, io.reactivex.rxjava3.core.Completable> { (id, row) ->
            io.reactivex.rxjava3.core.Completable.fromAction(RowUpdateAction(this, id, row))
        }
        /**
         * Completes only after every row has been updated. Otherwise any error becomes
         * Result.failure().
         */
        return savedRows.flatMapCompletable(updateRow)
            .doOnComplete(DeferredActionRunnable(this, 23))
            .toSingleDefault(Result.success())
            .onErrorReturnItem(Result.failure())
    }

    /**
     * Returns its input list unchanged, typed as Any.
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
