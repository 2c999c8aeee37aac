package com.milevo.tvapp.work

import com.milevo.android.data.model.Slider
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.Recommendation
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.RecommendationRow
import io.reactivex.rxjava3.functions.Function

/**
 * groupBy keeps keys in first-seen order and sliders in input order, so row order follows the
 * input. An empty list yields no rows.
 */
class RecommendationGrouper(val work: UpdateRecommendationsChannelWork) : Function<List<Slider>, List<RecommendationRow>> {
    override fun apply(t: List<Slider>): List<RecommendationRow> =
        t.groupBy { slider -> slider.groupKey() }
            .map { (key, sliders) ->
                RecommendationRow(
                    tag = key,
                    recommendations = sliders.map {
                        // A slider with a null title takes its group key, e.g. key "k" with a null
                        // title gives title "k".
                        val title = it.title() ?: it.groupKey()
                        Recommendation(
                            id = it.id(),
                            eventId = it.eventId(),
                            title = title,
                            description = it.description(),
                            image = it.image()
                        )
                    }
                )
            }
}
