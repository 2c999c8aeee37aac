/*
 * Exposes the parental control repository's enabled flag as a Single, passing it through without
 * changing it.
 */
package app.home

import app.tasks.ParentalControlSettingsRepository

class ParentalControlStatusProvider(
    val parentalControlSettingsRepository: ParentalControlSettingsRepository
){
    fun observeParentalControl(): io.reactivex.rxjava3.core.Single<Boolean> =
        parentalControlSettingsRepository.isParentalControlEnabled()
}
