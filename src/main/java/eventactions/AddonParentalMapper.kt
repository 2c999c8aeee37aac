package eventactions

import com.milevo.android.data.model.AddonDetail
import com.milevo.tvapp.playback.ParentalControl.ParentalResult

/**
 * Only Allowed gives true. Every other parental result pairs the addon with false.
 */
class AddonParentalMapper(
    val addon: AddonDetail
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        val result = t as ParentalResult

        return if (result == ParentalResult.Allowed)
            addon to true
        else
            addon to false
    }
}
