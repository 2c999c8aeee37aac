package app.image

import android.widget.ImageView

/**
 * Loads images into views.
 */
interface ImageLoader {
    fun load(imageRequest: ImageRequest, to: ImageView)
}
