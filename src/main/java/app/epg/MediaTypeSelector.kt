/*
 * Picks the paginated event rows by the user's restriction: restricted users get
 * getPaginatedEventsRows, and all other users get getPaginatedEventsRowsAll.
 */
package app.epg

import com.milevo.android.data.model.User

internal class MediaTypeSelector(
    private val deps: UserMediaDeps,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(user: Any): Any {
        user as User

        return when {
            user.isRestricted -> deps.mediaRepository.getPaginatedEventsRows()
            else -> deps.mediaRepository.getPaginatedEventsRowsAll()
        }
    }
}
