package app.epg

import app.tasks.AppRepository

/**
 * Holds only the app repository.
 */
internal class AppRepoHolder(
    val appRepository: AppRepository,
)
