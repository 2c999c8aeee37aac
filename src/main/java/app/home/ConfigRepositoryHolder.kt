/*
 * Holds a ConfigRepository as a public constructor property, with no behaviour.
 */
package app.home

import app.tasks.ConfigRepository

class ConfigRepositoryHolder(
    val configRepository: ConfigRepository
)
