package app.epg

import com.milevo.android.data.model.User

internal class UserCarrierMapper(
    private val deps: FeedDeps,
) : gi.e<Any, Any> {
    /**
     * Loads the channels for this user; the input must be a User.
     */
    override fun apply(user: Any): Any {
        user as User
        return deps.channelRepository.getChannels(user).n(al.b_2.c)
    }
}
