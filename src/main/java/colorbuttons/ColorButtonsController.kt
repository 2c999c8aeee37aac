/*
 * Loads the event's channel and whether the event is recorded, both together, and then applies the
 * location policy and the user's capability policy. Play and Record need unrestricted actions at
 * the location and an event that is not blocked. Upgrade depends only on the channel.
 */
package colorbuttons

import app.channels.ChannelListSource
import app.home.RecordingSource
import app.location.ActionOption
import app.location.Location
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Single
import policy.OptionLocationPolicy

/**
 * Decides the action options (the colour buttons) that an event offers, from the user's channels,
 * the recordings and what the user's plans allow.
 */
class ColorButtonsController(
    val channelListSource: ChannelListSource,
    val recordingSource: RecordingSource,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) {

    private val locationPolicy = OptionLocationPolicy()

    /** The options the event offers at the location; [Option.Empty] alone when it offers none. */
    fun getOptions(event: Event, location: Location): Single<List<Option>> =
        channelListSource.loadChannel(event.channelId)
            .zipWith(isRecorded(event)) { channel, recorded -> optionsFor(event, channel, recorded, location) }

    private fun isRecorded(event: Event): Single<Boolean> {
        // An event without an id counts as not recorded. An error while fetching the recording
        // also counts as not recorded, so getOptions does not fail for that reason.
        val eventId = event.id ?: return Single.just(false)
        return recordingSource.getRecording(eventId).map { true }.onErrorReturnItem(false)
    }

    private fun optionsFor(event: Event, channel: Channel, recorded: Boolean, location: Location): List<Option> {
        val policy = userCapabilitiesControllerProvider.get()
        val allowedHere = locationPolicy.isAllowed(ActionOption.NOT_RESTRICTED_LOCATION, location)
        val options = mutableListOf<Option>()
        if (allowedHere && !policy.isEventBlocked(event)) {
            // Live events are checked against their channel; other events are checked by the event
            // alone.
            val playable = if (event.isLive) policy.canWatch(event, channel) else policy.isEventPlayable(event)
            if (playable) options.add(Option.Play)
            // Record is left out once a recording exists.
            if (!recorded && policy.isRecordingAllowed(event) && policy.isEventRecordable(event)) {
                options.add(Option.Record)
            }
        }
        // Upgrade can appear even where Play and Record cannot: the channel must not be allowed
        // but must be upgradable.
        if (!policy.isChannelAllowed(channel.id) && policy.isChannelUpgradable(channel.id)) {
            options.add(Option.Upgrade)
        }
        // Example: a blocked event on an allowed channel gets no options, so the result is the
        // list [Empty].
        return options.ifEmpty { listOf(Option.Empty) }
    }

    sealed class Option {
        object Play : Option()
        object Record : Option()
        object Upgrade : Option()
        object Empty : Option()
    }
}
