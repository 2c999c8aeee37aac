package cymelix

import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.User

/**
 * Emits the backgrounds of the user's carrier, or completes empty when there are none.
 */
object UserBackgroundMapper : gi.e<User, ei.h_2<Carrier.Backgrounds>> {

    /**
     * The cast lets the shared empty instance serve as an empty source of Carrier.Backgrounds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(user: User): ei.h_2<Carrier.Backgrounds> =
        user.carrier.backgrounds?.let { ei.h_2.e( it ) } ?: ni.d_2.a as ei.h_2<Carrier.Backgrounds>
}
