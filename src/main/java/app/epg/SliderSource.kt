package app.epg

import app.tasks.MediaRepository
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Slider
import platform.PlatformProvider

/**
 * Where the home sliders come from, and which of them the user may see.
 */
class SliderSource(
    val mediaRepository: MediaRepository,
    val platformProvider: PlatformProvider,
) {
    /**
     * A slider of a channel (its own or its event's) shows only when the channel is one of
     * [channels]; a slider of no channel always shows.
     */
    fun isVisible(slider: Slider, channels: List<Channel>): Boolean {
        val channelId = slider.channel?.id ?: slider.event?.channelId?.takeIf { it.isNotEmpty() } ?: return true
        return channels.any { it.id == channelId }
    }

    /** The sliders to show, and the welcome sliders made into sliders. */
    data class Result(val sliders: List<Slider>, val welcomeSliders: List<Slider>)
}
