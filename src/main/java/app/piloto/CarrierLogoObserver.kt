/*
 * Draws the carrier logo into the piloto fragment's logo view each time a carrier arrives, resized
 * to the width and height read from dimension resources. When the context reports isHomologation,
 * a bundled drawable resource is shown instead of the carrier's URL.
 */
package app.piloto

import app.image.ImageRequest
import app.image.ImageRequest.Transformation.Resize
import app.image.ImageSource.ResourceSource
import app.image.ImageSource.UrlSource
import app.device.isHomologation
import com.milevo.android.data.model.Carrier
import com.milevo.tivify.app.tv.R

internal class CarrierLogoObserver(private val owner: PilotoFragment) : (Carrier) -> Unit {
    override fun invoke(carrier: Carrier) {
        val carrierLogoWidth = owner.resources.getDimensionPixelSize(R.dimen.carrier_logo_width)
        val carrierLogoHeight = owner.resources.getDimensionPixelSize(R.dimen.carrier_logo_height)
        // binding!! throws if the fragment's view binding is null, so this must only be invoked
        // while that view exists.
        owner.imageLoader.load(
            to = owner.binding!!.carrierLogoIV,
            imageRequest = ImageRequest(
                source = if (owner.requireContext().isHomologation()) {
                    ResourceSource(2131230993)
                } else {
                    // A null logo URL becomes an empty string, so a request is still made rather
                    // than skipped.
                    UrlSource(carrier.logoUrl ?: "")
                },
                sharedTransformations = setOf(
                    Resize(width = carrierLogoWidth, height = carrierLogoHeight),
                )
            )
        )
    }

}
