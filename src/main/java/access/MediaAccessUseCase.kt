package access

import access.policy.PlanAccessPolicy
import app.actions.ActionOption
import app.actions.Location
import app.channels.ChannelListSource
import app.tasks.MediaApi
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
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
) {

    /**
     * The entries of the event's action menu at [location], in menu order: what the user's plans
     * allow on the event's channel (watch, record), the channel's shows and the channel itself, the
     * recording and watch-later state, and close.
     */
    fun getOptions(event: Event, location: Location): Single<Set<ActionOption>> {
        val user = userProvider.currentUser()
        val eventId = event.eventId()
        val inWatchLater: Single<Boolean> =
            if (user.isAnonymous()) Single.just(false)
            else mediaRepository.isInWatchLater(eventId).onErrorReturnItem(false)
        val recorded: Single<Boolean> = mediaRepository.getRecording(eventId).map { true }.onErrorReturnItem(false)
        return Single.zip(channelListSource.loadChannel(event.channelId), inWatchLater, recorded) { channel, listed, hasRecording ->
            optionsFor(user, event, channel, listed, hasRecording, location)
        }
    }

    private fun optionsFor(
        user: User,
        event: Event,
        channel: Channel,
        inWatchLater: Boolean,
        recorded: Boolean,
        location: Location
    ): Set<ActionOption> {
        // The rules of the user's plans for the event's channel.
        val policy = PlanAccessPolicy(user, listOf(ChannelListItem(0, channel, false)), emptyList())
        val options = linkedSetOf<ActionOption>()
        val playable = !policy.isEventBlocked(event) &&
            if (event.isLive) policy.canWatch(event, channel) else policy.isEventPlayable(event)
        if (playable && location !is Location.Player) options += ActionOption.Watch
        if (location !is Location.Details) options += ActionOption.Details
        if (event.isEpisode() && location !is Location.Chapters) options += ActionOption.Episodes
        if (recorded) {
            options += ActionOption.CancelRecording
        } else if (policy.isEventRecordable(event) && !event.hasEnded()) {
            options += ActionOption.Record
        }
        // The channel's shows: all of them from the player, its last days elsewhere but on them;
        // an event that is not on now leads to its channel live.
        if (location is Location.Player) options += ActionOption.SeeAll
        else if (location !is Location.Channel) options += ActionOption.LastDaysOfChannel
        if (!event.isLive && location !is Location.Player && policy.isChannelAllowed(channel.id)) options += ActionOption.GoToChannel
        if (!user.isAnonymous()) {
            options += if (inWatchLater) ActionOption.RemoveFromWatchLater else ActionOption.AddToWatchLater
        }
        options += ActionOption.Close
        return options
    }
}
