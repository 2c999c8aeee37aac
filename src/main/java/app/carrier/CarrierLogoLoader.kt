package app.carrier

import app.image.ImageLoader
import app.tasks.CarrierLogoEmitter
import app.tasks.CarrierTask
import com.milevo.android.data.model.Carrier
import ei.Completable

class CarrierLogoLoader(
        val imageLoader: ImageLoader
) : CarrierTask.Load {

    override fun load(carrier: Carrier): Completable {
        // The returned Completable wraps a CarrierLogoEmitter built from the carrier and this
        // loader.
        return Completable.m(CarrierLogoEmitter(carrier, this, 1))
    }

}
