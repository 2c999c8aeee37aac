package app.home2

import access.AccessPolicy
import com.milevo.android.data.model.LastShows

/** The shows with only the events the user's access policy allows. */
fun applyUserCapabilities(shows: LastShows, policy: AccessPolicy): LastShows =
    shows.copy(events = shows.events.filter { policy.isEventAllowed(it) })
