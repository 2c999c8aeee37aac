/*
 * Casts the incoming id to String and requests its last shows grouped by date from the media
 * repository.
 */
package app.epg

import com.milevo.android.data.model.GroupBy

internal class DateGroupedMediaMapper(
    private val deps: ChannelMediaUserDeps,
) :
    io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(carrierId: Any): Any {
        carrierId as String
        return deps.mediaRepository.getLastShowsByGroup(carrierId, GroupBy.Date)
    }
}
