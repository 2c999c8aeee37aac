package norvaren.confirm

import app.home.ParentalSettingsHolder
import io.reactivex.rxjava3.core.Completable

/** Publishes the stored parental settings again before a confirmed PIN takes effect. */
fun ParentalSettingsHolder.requestUpdate(): Completable = parentalControlSettingsRepository.loadSettings()
