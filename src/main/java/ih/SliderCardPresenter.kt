/*
 * Binds a Slider to an ImageCardView. The content text falls back from subtitle to description,
 * and the picture from image URL to thumbnail URL. With neither URL nothing loads. Unbinding drops
 * the image, so a recycled card starts blank.
 */
package ih

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader
import app.image.ImageRequest
import com.milevo.android.data.model.Slider

/**
 * Card of a slider (a promotion) in a carousel row: its image, title and subtitle.
 */
class SliderCardPresenter(private val imageLoader: ImageLoader) : Presenter() {

    /**
     * Focusable, so D-pad navigation can land on the card.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ImageCardView(parent.context).apply { isFocusable = true })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val slider = item as Slider
        val card = viewHolder.view as ImageCardView
        card.titleText = slider.title
        card.contentText = slider.subtitle ?: slider.description
        (slider.imageUrl ?: slider.thumbnailUrl)?.let {
            imageLoader.load(ImageRequest.ImageSourceFactory.fromUrl(it), card.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage = null
    }
}
