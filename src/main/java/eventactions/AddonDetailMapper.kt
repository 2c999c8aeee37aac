/*
 * Builds a Capability from an AddonDetail and asks the view model's addonRepository about it, then
 * maps that result through AddonParentalMapper so the stream yields an (addon, allowed) pair.
 */
package eventactions

import app.home.Capability
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.Event

class AddonDetailMapper(val viewModel: ShowsViewModel) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        val data = t as AddonDetail

        val details = Capability(
            data.id,
            data.title,
            data.description,
            Event.Kind.Addon,
            data.duration,
            Event.Pictures(
                data.images.poster,
                data.images.background,
                data.images.thumbnail
            ),
            Event.CornerLogos(
                null,
                data.logoUrl,
                null
            ),
            data.genre,
            null,
            null,
            data.provider.id,
            data.url
        )

        // What is returned is the repository's mapped stream itself, not the pair.
        return viewModel
                .addonRepository
                .get(details).map(
            AddonParentalMapper(data)
        )
    }
}
