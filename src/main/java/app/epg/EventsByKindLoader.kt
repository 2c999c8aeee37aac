/*
 * Maps a User to the event chapters of one kind for the held channel name. Anonymous users get the
 * keyed lookup, with their membership id as the chapter key. Other users get the unkeyed lookup.
 * Both calls go through the source's media repository, and any input that is not a User fails the
 * cast.
 */
package app.epg

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.functions.Function

class EventsByKindLoader(
    val source: UserMediaSource,
    val channelName: String,
    val kind: Event.Kind,
) : Function<Any, io.reactivex.rxjava3.core.Single<EventChapters>> {
    override fun apply(value: Any): io.reactivex.rxjava3.core.Single<EventChapters> {
        val user = value as User
        val api = source.mediaRepository
        return if (user.isAnonymous()) {
            api.getEventChaptersForKey(
                source = channelName,
                kind = kind,
                chapterKey = user.membership.id,
            )
        } else {
            api.getEventChapters(
                source = channelName,
                kind = kind,
            )
        }
    }
}
