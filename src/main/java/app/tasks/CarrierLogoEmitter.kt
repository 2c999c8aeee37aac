package app.tasks

import app.carrier.CarrierLogoLoader
import com.milevo.android.data.model.Carrier
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * Body of CarrierLogoLoader.load. The loader's ImageLoader only loads into a view, so nothing is
 * fetched ahead here: the logo is loaded when a view shows it (CarrierLogoObserver), and this
 * completes at once.
 */
class CarrierLogoEmitter(
    private val carrier: Carrier,
    private val loader: CarrierLogoLoader,
    private val mode: Int
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        emitter.onComplete()
    }
}
