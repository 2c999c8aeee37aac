/*
 * Turns the pair of sliders and welcome sliders zipped by SlidersWithWelcomeLoader into a
 * SliderSource.Result. Regular sliders are filtered, then sorted by position. Each welcome slider
 * becomes a Slider of type "welcome" that carries the original welcome slider as its last
 * argument.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.WelcomeSlider
import io.reactivex.rxjava3.functions.Function

class SliderListMerger(
    val sliderSource: SliderSource,
    val channels: List<Channel>,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val (sliders, welcomeSliders) = value as Pair<List<Slider>, List<WelcomeSlider>>
        // Sliders of type corner or canal always pass. Any other type passes only if
        // sliderSource.isVisible accepts it for the held channels.
        val divert =
            sliders
                .filter { slider ->
                    when (slider.type) {
                        "corner", "canal" -> true
                        "event" -> {
                            val event = slider.event
                            // An event slider whose EpgEvent has ended is dropped without a
                            // visibility check. A null event, or an event of another kind, goes on
                            // to isVisible.
                            if (event != null && event.kind == Event.Kind.EpgEvent && event.hasEnded()) {
                                false
                            } else {
                                sliderSource.isVisible(slider, channels)
                            }
                        }
                        else -> sliderSource.isVisible(slider, channels)
                    }
                }.sortedWith(SliderPositionComparator())

        val welcome =
            welcomeSliders.map { slider ->
                Slider(
                    slider.id,
                    slider.order,
                    slider.eventId,
                    "",
                    slider.imageTV,
                    slider.imageFFN,
                    "",
                    "welcome",
                    "",
                    null,
                    null,
                    null,
                    slider,
                )
            }
        return SliderSource.Result(divert, welcome)
    }
}
