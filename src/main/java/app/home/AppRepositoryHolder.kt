/*
 * Holds an AppRepository as a public constructor property, with no behaviour.
 */
package app.home

import app.tasks.AppRepository

class AppRepositoryHolder(
    val appRepository: AppRepository
)
