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
import z4.z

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
            val constraints = y4.b_2(2, false, false, false, false, -1L, -1L, set)
            val workManager = z.e(context)
            // Unique periodic request, repeated every 30 minutes
            val builder = y4.j_2.a_2(UpdateRecommendationsChannelWork::class.java, 30L, TimeUnit.MINUTES)
            builder.b.j = constraints
            // The tag is the same string as the name used on the next line, so either one
            // identifies this work.
            builder.c.add("UpdateRecommendationsChannelWork")
            workManager.d("UpdateRecommendationsChannelWork", 1, builder.a() as y4.j_2)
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
        val sliders = qi.i_2(recommendations, CarrierSlidersLoader(useCase))
        val filteredSliders = qi.m_2(sliders, EpgSliderFilter.instance)
        val rows = qi.m_2(filteredSliders, RecommendationGrouper(this))
        val savedRows = qi.k_2(rows).e { row: RecommendationRow ->
            Single.l(DeferredActionRunnable(this, row, 3))
        }
        /**
         * Each Pair carries a Long id together with its row, and both are handed to
         * RowUpdateAction.
         */
        val updateRow = Function<Pair<Long, RecommendationRow>, li.d_2> { (id, row) ->
            li.d_2(RowUpdateAction(this, id, row), 2)
        }
        oj.a_2.u1(Int.MAX_VALUE, "maxConcurrency")
        return mi.h_2(savedRows, updateRow)
            .h(RowsActionRunnable(this, 23))
            .v(Result.success())
            .s(Result.failure())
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
