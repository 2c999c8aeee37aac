package com.milevo.tvapp.playback

import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.MinimalSourceInfo
import io.reactivex.rxjava3.core.Single

/**
 * The checks a source passes before it plays: the user's plans must include its channel, and then
 * the parental check decides whether the PIN is asked.
 */
class PlaybackAccess(
    private val parentalControlHandler: ParentalControlHandler,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) : ParentalControlHandler {

    class SourceNotAllowed(val channelId: String) : IllegalStateException("channel $channelId not in the user's plans")

    override fun checkAccess(source: MinimalSourceInfo): Single<ParentalControlHandler.Result> =
        Single.defer {
            val channelId = source.channelId ?: source.sourceId
            if (!userCapabilitiesControllerProvider.get().isChannelAllowed(channelId)) {
                Single.error(SourceNotAllowed(channelId))
            } else {
                parentalControlHandler.checkAccess(source)
            }
        }
}
