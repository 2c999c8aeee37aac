/*
 * Loads date-grouped last shows for the id given at construction. Restricted users go through the
 * channel lookup and DateGroupedMediaMapper, and other users get the first page directly.
 */
package app.epg

import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.User

internal class DateGroupedLoader(
    private val deps: ChannelMediaUserDeps,
    private val carrierId: String,
) :
    io.reactivex.rxjava3.functions.Function<Any, Any> {
    /**
     * Always 0, so the paged request returns only the first page.
     */
    val offset = 0

    override fun apply(user: Any): Any {
        user as User
        if (user.isRestricted) {
            val channelRepository = deps.channelRepository.getChannel(carrierId)
            return channelRepository.map { it.id }
                .flatMap { DateGroupedMediaMapper(deps).apply(it) as io.reactivex.rxjava3.core.Single<*> }
        } else {
            return deps.mediaRepository.getLastShowsPaged(carrierId, offset, GroupBy.Date)
        }
    }
}
