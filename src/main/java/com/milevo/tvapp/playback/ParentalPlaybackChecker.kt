package com.milevo.tvapp.playback

import app.channels.ChannelListSource
import app.epg.ChannelEventLoader
import app.home.ParentalControlSource
import app.home.ParentalControlStatusProvider
import bd.NowTimeProvider
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.ParentalControlSettings
import io.reactivex.rxjava3.core.Single
import java.util.Calendar

/**
 * Asks for the parental PIN before a source plays when parental control is on, the current time
 * lies in one of the protected time slots, and the event on the channel is rated at or above the
 * settings' age rating (an event asked for by its id: that event). A source without a channel (an
 * addon excepted), or whose event can't be loaded, has no rating to compare and is judged by the
 * time slot alone.
 */
class ParentalPlaybackChecker(
    private val parentalControlSource: ParentalControlSource,
    private val channelEventLoader: ChannelEventLoader,
    private val parentalControlStatusProvider: ParentalControlStatusProvider,
    private val channelListSource: ChannelListSource,
    private val nowTimeProvider: NowTimeProvider
) : ParentalControlHandler {

    override fun checkAccess(source: MinimalSourceInfo): Single<ParentalControlHandler.Result> =
        parentalControlStatusProvider.observeParentalControl().flatMap { enabled ->
            if (!enabled) {
                Single.just(ParentalControlHandler.Result.Allowed)
            } else {
                parentalControlSource.getParentalControlSettings().firstOrError().flatMap { settings ->
                    if (!settings.isEnabled || !isProtectedNow(settings)) {
                        Single.just(ParentalControlHandler.Result.Allowed)
                    } else {
                        minimumAgeOf(source).map { age ->
                            if (age < 0 || age >= ParentalControlSettings.toAge(settings.ageRating.value)) {
                                ParentalControlHandler.Result.PinRequired
                            } else {
                                ParentalControlHandler.Result.Allowed
                            }
                        }
                    }
                }
            }
        }

    /**
     * The minimum age of the event now on the source's channel; -1 when it is unknown. An addon
     * carries no rating of its own (its channels and events are checked when they play): 0.
     */
    private fun minimumAgeOf(source: MinimalSourceInfo): Single<Int> {
        val channelId = source.channelId
            ?: return Single.just(if (source.kind == Event.Kind.Addon) 0 else UNKNOWN_AGE)
        if (source.sourceId != channelId) return eventAgeOf(source.sourceId, channelId)
        return channelAgeOf(channelId)
    }

    /**
     * An event asked for by its id (a past or on-demand one) is rated by itself; one the backend
     * can't find by the rating of what airs on its channel.
     */
    private fun eventAgeOf(eventId: String, channelId: String): Single<Int> =
        channelEventLoader.mediaRepository.getEvent(eventId)
            .map { event: Event -> event.minimumAge ?: 0 }
            .onErrorResumeNext { channelAgeOf(channelId) }

    private fun channelAgeOf(channelId: String): Single<Int> {
        return channelListSource.channelRepository.getChannel(channelId)
            .flatMap { channel -> channelEventLoader.loadChannelEvent(channel.name) }
            .map { event: Event -> event.minimumAge ?: 0 }
            .onErrorReturnItem(UNKNOWN_AGE)
    }

    private fun isProtectedNow(settings: ParentalControlSettings): Boolean =
        slotOf(nowTimeProvider.now().get(Calendar.HOUR_OF_DAY)) in settings.times

    companion object {
        private const val UNKNOWN_AGE = -1

        /** Morning runs from 6:00 to 14:00, afternoon from 14:00 to 22:00, night the rest. */
        fun slotOf(hourOfDay: Int): ParentalControlSettings.Time = when (hourOfDay) {
            in 6..13 -> ParentalControlSettings.Time.Morning
            in 14..21 -> ParentalControlSettings.Time.Afternoon
            else -> ParentalControlSettings.Time.Night
        }
    }
}
