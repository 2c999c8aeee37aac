/*
 * Plain holder that bundles the parental control source and settings repository. StreamSwitcher
 * reads the repository from it.
 */
package app.home

import app.tasks.ParentalControlSettingsRepository

class ParentalControlHolder(
    val getParentalControlSettingsUseCase: ParentalControlSource,
    val parentalControlSettingsRepository: ParentalControlSettingsRepository
)
