package eventactions

import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.ParentalControl.ParentalResult

class ChannelParentalMapper(
    val channel: Channel // 0
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    /**
     * The channel is paired with true only for Allowed. Any other result gives false.
     */
    override fun apply(t: Any): Any {
        val result = t as ParentalResult

        return channel to (result == ParentalResult.Allowed)
    }
}
