package app.config

import app.tasks.ConfigRepository

/**
 * Holds only the config repository; callers read the config through repository.getConfig().
 */
class ConfigSource(val repository: ConfigRepository)
