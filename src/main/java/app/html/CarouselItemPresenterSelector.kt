/*
 * Every item of a carousel row, whatever its type and even null, is drawn by one slider card
 * presenter, built once per selector around the given image loader.
 */
package app.html

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.image.GlideImageLoader
import app.image.ImageLoader
import ih.SliderCardPresenter

/**
 * Presenters of a carousel row: every item is a slider card.
 */
class CarouselItemPresenterSelector(imageLoader: ImageLoader = GlideImageLoader()) : PresenterSelector() {

    private val sliderCardPresenter = SliderCardPresenter(imageLoader)

    override fun getPresenter(item: Any?): Presenter = sliderCardPresenter

    override fun getPresenters(): Array<Presenter> = arrayOf(sliderCardPresenter)
}
