package channellist

import com.milevo.tvapp.playback.PlaybackManager

/**
 * Hands a new order of the user's channels to playback, so zapping follows it
 * (app.tasks.SettingsSaveTask with case 1).
 */
class ChannelListUpdater(@JvmField val playbackManager: PlaybackManager)
