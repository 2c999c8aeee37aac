/*
 * Exposes the parental control settings repository as a public property, nothing more.
 */
package app.home

import app.tasks.ParentalControlSettingsRepository

class ParentalControlRepoHolder(val parentalControlSettingsRepository: ParentalControlSettingsRepository)
