/*
 * Holds one AppRepository; repository is a getter that returns the same appRepository instance.
 */
package app.epg

import app.tasks.AppRepository

class AppRepoHolder(
    val appRepository: AppRepository,
) {
    val repository: AppRepository get() = appRepository
}
