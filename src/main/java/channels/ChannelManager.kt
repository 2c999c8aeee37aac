package channels

import app.log.Logger
import app.preferences.PreferenceStore
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.PlaybackStateHolder
import providers.UserProvider

/**
 * The channels of the user's list as last loaded, looked up by id, and the channel watched last,
 * kept in the preferences.
 */
class ChannelManager(
    val preferenceStore: PreferenceStore,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    val userProvider: UserProvider,
    val playbackStateHolder: PlaybackStateHolder,
    val logger: Logger
) {

    @Volatile
    private var channels: List<Channel> = emptyList()

    fun update(channels: List<Channel>) {
        logger.log(TAG, "update() ${channels.size} channels")
        this.channels = channels.toList()
    }

    fun getChannels(): List<Channel> = channels

    /** The channel with this id, or null when the list holds none. */
    fun getChannel(channelId: String?): Channel? =
        channelId?.let { id -> channels.firstOrNull { it.channelId == id } }

    fun saveLastWatched(channel: Channel) {
        preferenceStore.putString(LAST_WATCHED_CHANNEL_KEY, channel.channelId)
    }

    /** The channel watched last, while it is still in the list. */
    fun lastWatchedChannel(): Channel? = getChannel(preferenceStore.getString(LAST_WATCHED_CHANNEL_KEY))

    companion object {
        private const val TAG = "ChannelManager"
        const val LAST_WATCHED_CHANNEL_KEY = "last_watched_channel_id"
    }
}
