/*
 * Passes the parental control settings stream from the repository straight through as a Flowable,
 * without transforming it.
 */
package app.home

import app.tasks.ParentalControlSettingsRepository
import com.milevo.android.data.model.ParentalControlSettings
import io.reactivex.rxjava3.core.Flowable

class ParentalControlSource(val parentalControlSettingsRepository: ParentalControlSettingsRepository) {

    fun getParentalControlSettings(): Flowable<ParentalControlSettings> {
        return parentalControlSettingsRepository.getSettings()
    }

}
