package cymelix

import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.User

/**
 * Emits the backgrounds of the user's carrier, or completes empty when there are none.
 */
object UserBackgroundMapper : io.reactivex.rxjava3.functions.Function<User, io.reactivex.rxjava3.core.Maybe<Carrier.Backgrounds>> {

    /**
     * The cast lets the shared empty instance serve as an empty source of Carrier.Backgrounds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(user: User): io.reactivex.rxjava3.core.Maybe<Carrier.Backgrounds> =
        user.carrier.backgrounds?.let { io.reactivex.rxjava3.core.Maybe.just( it ) } ?: io.reactivex.rxjava3.core.Maybe.empty<Carrier.Backgrounds>()
}
