package access

import app.channels.ChannelListSource
import app.tasks.MediaApi
import policy.LocationPolicy
import providers.UserProvider

/**
 * What the access checks of the shows screen need: the user's channels, the media, the location
 * rules and the current user.
 */
class MediaAccessUseCase(
    val channelListSource: ChannelListSource,
    val mediaRepository: MediaApi,
    val locationPolicy: LocationPolicy,
    val userProvider: UserProvider,
)
