/*
 * Bundles the user, CDN, media, clock and logging services that WeekEventsFetcher reads while
 * fetching the coming days' EPG.
 */
package app.epg

import app.log.Logger
import app.tasks.MediaApi
import app.tasks.UserRepository
import bd.NowTimeProvider
import ed.CdnHttpClient

class EpgDependencies(
    val userRepository: UserRepository,
    val cdnHttpClient: CdnHttpClient,
    val mediaRepository: MediaApi,
    val nowTimeProvider: NowTimeProvider,
    val logger: Logger,
)
