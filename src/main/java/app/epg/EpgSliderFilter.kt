/*
 * Keeps the sliders whose event's channelId matches a channel in the list and whose event is not a
 * finished EPG event. It then sorts them by position through SliderComparator.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider

internal val EpgSliderFilter: io.reactivex.rxjava3.functions.Function<Any, Any> = io.reactivex.rxjava3.functions.Function<Any, Any> { channelsAndSlidersList ->
    channelsAndSlidersList as Pair<List<Channel>, List<Slider>>
    val sliders = channelsAndSlidersList.second
    val channels = channelsAndSlidersList.first
    val filteredSliders = mutableListOf<Slider>()
    for (slider in sliders) {
        // When a slider has no event, the right side is null, so that slider stays only if some
        // channel's channelId is null.
        val containsChannel = channels.any {
            it.channelId == slider.event?.channelId
        }
        val eventProperty = slider.event
        val filterOutEpgEvent =
            eventProperty != null && eventProperty.kind == Event.Kind.EpgEvent && eventProperty.isFinished
        if (!filterOutEpgEvent && containsChannel) {
            filteredSliders.add(slider)
        }
    }
    filteredSliders.sortedWith(SliderComparator())
}
