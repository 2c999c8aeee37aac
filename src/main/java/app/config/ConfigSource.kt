package app.config

import app.tasks.ConfigRepository

/**
 * Gives the remote configuration through its repository.
 */
class ConfigSource(val repository: ConfigRepository)
