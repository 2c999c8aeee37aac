package app.image

import androidx.annotation.DrawableRes

/**
 * Where an image is loaded from.
 */
sealed class ImageSource {
    data class UrlSource(val url: String) : ImageSource()
    data class ResourceSource(@DrawableRes val resId: Int) : ImageSource()
}
