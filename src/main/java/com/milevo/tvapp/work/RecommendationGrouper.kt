/*
 * Turns a flat slider list into recommendation rows, one row per grouping key, feeding the channel
 * update work.
 */
package com.milevo.tvapp.work

import com.milevo.android.data.model.Slider
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.Recommendation
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.RecommendationRow
import io.reactivex.rxjava3.functions.Function

class RecommendationGrouper(val work: UpdateRecommendationsChannelWork) : Function<List<Slider>, List<RecommendationRow>> {
    /**
     * The grouping key is the tag, falling back to the type when the tag is null. groupBy keeps
     * keys in first-seen order, so sliders tagged A, untagged with type X, then A give row A with
     * two items followed by row X with one.
     */
    override fun apply(t: List<Slider>): List<RecommendationRow> =
        t.groupBy { slider -> slider.tag ?: slider.type }
            .map { (key, sliders) ->
                RecommendationRow(
                    tag = key,
                    recommendations = sliders.map {
                        val title = it.title
                        Recommendation(
                            id = it.id,
                            eventId = it.event?.id,
                            title = title,
                            description = it.description,
                            image = it.imageUrl
                        )
                    }
                )
            }
}
