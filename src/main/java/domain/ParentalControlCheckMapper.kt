package domain

import app.home.ParentalControlHolder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * From "nothing stored" to "settings exist". Stored settings are published through the
 * repository before the answer is given.
 */
class ParentalControlCheckMapper(
    private val holder: ParentalControlHolder
) : Function<Boolean, Single<Boolean>> {
    override fun apply(isEmpty: Boolean): Single<Boolean> =
        if (isEmpty) Single.just(false)
        else holder.parentalControlSettingsRepository.loadSettings().toSingleDefault(true)
}
