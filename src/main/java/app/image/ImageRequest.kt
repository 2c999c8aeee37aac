package app.image

import android.graphics.drawable.Drawable

/**
 * An image to load: [placeholder] shows while it loads and [error] when it fails; a [thumbnail]
 * shows until the full image arrives. [sourceTransformations] apply to the source only,
 * [sharedTransformations] to the source and the thumbnail.
 */
data class ImageRequest(
    val source: ImageSource,
    val placeholder: Drawable? = null,
    val error: Drawable? = null,
    val thumbnail: ImageSource? = null,
    val sourceTransformations: Set<Transformation>? = null,
    val sharedTransformations: Set<Transformation> = emptySet()
) {

    sealed class Transformation {
        /** Loads the image at this size in pixels. */
        data class Resize(val width: Int, val height: Int) : Transformation()
    }

    object ImageSourceFactory {
        fun fromUrl(url: String): ImageRequest = ImageRequest(ImageSource.UrlSource(url))
    }
}
