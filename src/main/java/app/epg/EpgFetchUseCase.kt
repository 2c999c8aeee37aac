/*
 * Bundles the services on the today's-EPG path: EpgUrlBuilder reads the CDN base URL and the
 * clock, and TodaysEpgFetcher reads the HTTP client, logger and media repository.
 */
package app.epg

import app.log.Logger
import app.tasks.MediaApi
import app.tasks.UserRepository
import bd.NowTimeProvider
import ed.CdnHttpClient
import app.preferences.PreferenceStore

class EpgFetchUseCase(
    val userRepository: UserRepository,
    val cdnHttpClient: CdnHttpClient,
    val mediaRepository: MediaApi,
    val nowTimeProvider: NowTimeProvider,
    val keyValuePairStorage: PreferenceStore,
    val logger: Logger,
)
