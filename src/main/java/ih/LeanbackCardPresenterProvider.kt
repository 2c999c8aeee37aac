package ih

import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.PresenterSelector
import app.html.CarouselItemPresenterSelector
import app.image.ImageLoader
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.PresentationType
import com.milevo.android.data.model.Slider
import jh.ChannelCardPresenter

/**
 * The card presenters of the leanback rows, by the presentation type of a row: a carousel of
 * sliders, or cards of events, channels and channels with their current event.
 */
class LeanbackCardPresenterProvider(
    eventCardPresenter: EventCardPresenter,
    channelCardPresenter: ChannelCardPresenter,
    private val imageLoader: ImageLoader
) {

    private val cards = ClassPresenterSelector().apply {
        addClassPresenter(Event::class.java, eventCardPresenter)
        addClassPresenter(Channel::class.java, channelCardPresenter)
        addClassPresenter(ChannelCardWithEvent::class.java, ChannelWithEventCardPresenter(channelCardPresenter))
        addClassPresenter(Slider::class.java, SliderCardPresenter(imageLoader))
    }

    /** The presenters of a row of the type with this ordinal. */
    fun getPresenter(presentationType: Int): PresenterSelector =
        getPresenter(PresentationType.entries[presentationType])

    fun getPresenter(presentationType: PresentationType): PresenterSelector = when (presentationType) {
        PresentationType.Carousel -> CarouselItemPresenterSelector(imageLoader)
        PresentationType.Card, PresentationType.Channel -> cards
    }
}
