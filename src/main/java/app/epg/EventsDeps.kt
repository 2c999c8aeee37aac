/*
 * Bundles the user repository, CDN client, events DAO, now-time provider, preference store and
 * logger. LiveEventsFilter reads only eventsDao.
 */
package app.epg

import id.EventsDao
import ed.CdnHttpClient
import app.log.Logger
import app.preferences.PreferenceStore
import app.tasks.UserRepository
import bd.NowTimeProvider

class EventsDeps(
    val userRepository: UserRepository,
    val cdnHttpClient: CdnHttpClient,
    val eventsDao: EventsDao,
    val nowTimeProvider: NowTimeProvider,
    val keyValuePairStorage: PreferenceStore,
    val logger: Logger,
)
