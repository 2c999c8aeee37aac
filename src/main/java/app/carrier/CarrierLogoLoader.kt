/*
 * Turns a carrier into a lazy Completable. A CarrierLogoEmitter, given the carrier and this
 * loader, runs on each subscription rather than when load is called.
 */
package app.carrier

import app.image.ImageLoader
import app.tasks.CarrierLogoEmitter
import app.tasks.CarrierTask
import com.milevo.android.data.model.Carrier
import io.reactivex.rxjava3.core.Completable

class CarrierLogoLoader(
        val imageLoader: ImageLoader
) : CarrierTask.Load {

    override fun load(carrier: Carrier): Completable {
        return Completable.create(CarrierLogoEmitter(carrier, this, 1))
    }

}
