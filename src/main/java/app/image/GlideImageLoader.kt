/*
 * Turns an ImageRequest into one Glide request. The source is loaded and resized, and the
 * placeholder and error drawables are added when set. A thumbnail request, resized only by the
 * shared transformations, runs beside it before the result goes into the view.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Loads images with Glide, tied to the lifecycle of the target view. An empty URL loads nothing
 * and shows the error drawable, or the placeholder when there is none.
 */
class GlideImageLoader : ImageLoader {

    override fun load(imageRequest: ImageRequest, to: ImageView) {
        val requests = Glide.with(to)
        // Source-only transformations apply before the shared ones, and a null set counts as
        // empty.
        var request = requests.loadSource(imageRequest.source)
            .applyAll(imageRequest.sourceTransformations.orEmpty())
            .applyAll(imageRequest.sharedTransformations)
        // Each Glide option call returns the builder to go on with, so its result is kept in
        // request.
        imageRequest.placeholder?.let { request = request.placeholder(it) }
        imageRequest.error?.let { request = request.error(it) }
        imageRequest.thumbnail?.let { thumbnail ->
            request = request.thumbnail(requests.loadSource(thumbnail).applyAll(imageRequest.sharedTransformations))
        }
        request.into(to)
    }

    private fun RequestManager.loadSource(source: ImageSource): RequestBuilder<Drawable> = when (source) {
        is ImageSource.UrlSource -> load(source.url.ifEmpty { null })
        is ImageSource.ResourceSource -> load(source.resId)
    }

    /**
     * Folds the set in its iteration order. With two Resize entries, the size of the later
     * override is the one loaded.
     */
    private fun RequestBuilder<Drawable>.applyAll(
        transformations: Set<ImageRequest.Transformation>
    ): RequestBuilder<Drawable> = transformations.fold(this) { request, transformation ->
        when (transformation) {
            is ImageRequest.Transformation.Resize -> request.override(transformation.width, transformation.height)
        }
    }
}
