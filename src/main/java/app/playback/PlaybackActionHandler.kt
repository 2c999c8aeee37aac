/*
 * Routes every PlaybackManagerAction the manager receives. Playback events are logged and then
 * handled by reaching into the manager's info overlay, program info loader, repositories, player
 * view and error display. Output and Control actions are forwarded unchanged to the manager's
 * outputs and controls streams. Failures go through three checks in order: a geolocation header on
 * an HTTP response, then a DRM license server error, then generic handling with a time-windowed
 * retry for stuck or reset HLS playlists. The retry counter and its timestamp live on the manager,
 * so they persist between calls.
 */
package app.playback

import android.view.View
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import analytics.Analytics
import analytics.AnalyticsEvents
import app.config.FeatureFlags
import app.drm.DrmErrorResponse
import app.log.Logger
import app.actions.Location
import app.playback2.LivePlaybackControl
import app.playback2.BasePlaybackControl
import app.playback2.VodPlaybackControl
import app.programinfo.DetailsConsumer
import app.programinfo.DetailsErrorLogger
import app.programinfo.DetailsLoadErrorLogger
import app.rx.applySchedulers
import com.google.gson.Gson
import com.milevo.player.HeaderPlayerError
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.playback.PlaybackManagerAction
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.nio.charset.Charset
import java.util.LinkedHashMap

private const val TAG = "PlaybackManager"
private const val CONTENT_GEOLOCATION_HEADER = "x-tvup-reason"
private const val VALUE_GEOLOCATION_BLOCK_TYPE_EUROCUP = "eurocopa"
private const val CONTEXT_PLACEHOLDER_URL_ACCOUNT = "url_account"
/**
 * Length of the retry window: a stuck-playlist failure more than 120000 ms after the window began
 * starts a new window.
 */
private const val TIME_RETRY_UPDATE_IN_MS = 120000L
/**
 * Restarts allowed per window; the fourth failure inside one window shows an error instead of
 * restarting.
 */
private const val MAX_RETRIES_UPDATES = 3

/**
 * Dispatches the actions of the playback manager to their corresponding handling.
 */
internal class PlaybackActionHandler(private val receiver: PlaybackManager) : (PlaybackManagerAction) -> Unit {

    /**
     * The branches form an if/else-if chain, so a PlaybackEvent is handled only by the first
     * branch, and an action of none of the three kinds is ignored.
     */
    override fun invoke(event: PlaybackManagerAction) {
        if (event is PlaybackManagerAction.PlaybackEvent) {
            // Records the latest playback event as a user property before any handling, so it is
            // set whichever branch runs.
            receiver.logger.logEvent(Logger.UserProperty.LastPlaybackEventProperty(event.toString()))
            receiver.logger.log(TAG, "handlePlaybackEvent($event)")

            if (event is PlaybackManagerAction.PlaybackEvent.PlaybackStarted) {
                (receiver.playbackControl as? LivePlaybackControl)?.onPlaybackStarted()
            } else if (event is PlaybackManagerAction.PlaybackEvent.ChannelChanged) {
                // Channels that skip the info overlay neither show it nor get flagged as channel
                // info; for all other channels the overlay is shown and flagged before program
                // info loads and the channel is emitted.
                val shouldPush = !event.channel.skipsInfoOverlay()
                if (shouldPush) {
                    receiver.infoOverlay.show()
                }
                receiver.infoOverlay.isChannelInfo = shouldPush
                receiver.programInfoLoader.load(event.channel)
                receiver.outputs.onNext(PlaybackManagerAction.Output.ShowChannel(event.channel))
            } else if (event is PlaybackManagerAction.PlaybackEvent.ContentStarted) {
                // The overlay is shown for all content, but it is switched off channel info and
                // the channel emitted only when the event carries a channel; ShowContent is
                // emitted last either way.
                receiver.infoOverlay.show()
                event.channel?.let {
                    receiver.infoOverlay.isChannelInfo = false
                    receiver.outputs.onNext(PlaybackManagerAction.Output.ShowChannel(it))
                }
                receiver.outputs.onNext(PlaybackManagerAction.Output.ShowContent(event.content))
            } else if (event is PlaybackManagerAction.PlaybackEvent.ChannelSelected) {
                // Loads program info for the selected channel but hides the overlay, whereas
                // ChannelChanged may show it.
                receiver.programInfoLoader.load(event.channel)
                receiver.infoOverlay.hide()
            } else if (event is PlaybackManagerAction.PlaybackEvent.EventSelected) {
                val loader = receiver.programInfoLoader
                val selectedEvent = event.event
                // Fetches the selected event's details by its media id; errors are logged once by
                // doOnError and again by DetailsLoadErrorLogger.
                val eventDetails = loader.eventDetails.repository.api.getEventDetails(selectedEvent.mediaId)
                val detailsSingle = eventDetails.doOnError(DetailsErrorLogger(loader.logger)).applySchedulers(loader.scheduler)
                // The first positional argument of subscribeBy is the error handler and the second
                // receives the details, which DetailsConsumer passes to the loader's details
                // relay.
                val detailsDisposable = detailsSingle.subscribeBy(
                    DetailsLoadErrorLogger(loader.logger),
                    DetailsConsumer(loader.detailsRelay)
                )
                // Only the latest details request stays subscribed
                val previousDisposable = loader.detailsDisposable
                if (previousDisposable != null && !previousDisposable.isDisposed()) {
                    previousDisposable.dispose()
                }
                // Storing the new disposable lets the next EventSelected cancel this request.
                loader.detailsDisposable = detailsDisposable
                receiver.infoOverlay.hide()
            } else if (event is PlaybackManagerAction.PlaybackEvent.Closed) {
                receiver.infoOverlay.hide()
                // When playerView is null, the visibility step is skipped, and the analytics event
                // and release still run.
                receiver.playerView?.visibility = View.INVISIBLE
                Analytics.events.onNext(AnalyticsEvents.PlayerClosed())
                receiver.release()
            } else if (event is PlaybackManagerAction.PlaybackEvent.Completed) {
                val playbackControl = receiver.playbackControl
                if (playbackControl != null) {
                    // Only a VOD control playing non-live content marks its event as watched; live
                    // playback and other control types do nothing on completion.
                    val isLive = receiver.playbackInfo().isLive()
                    if (playbackControl is VodPlaybackControl && !isLive) {
                        val loadedSingle = receiver.playbackRepository.eventRepository.api
                            .markWatched(playbackControl.event.id)
                        // The success callback is empty, so only a failure has any effect, and it
                        // is logged by SubscriptionErrorLogger; the disposable is added to the
                        // manager's composite disposable.
                        val disposable = loadedSingle.subscribeOn(receiver.schedulers.io()).observeOn(receiver.schedulers.io()).subscribeBy(
                            SubscriptionErrorLogger(receiver.logger),
                            {}
                        )
                        receiver.compositeDisposable.add(disposable)
                    }
                }
            } else if (event is PlaybackManagerAction.PlaybackEvent.Failed) {
                var errorMessage = ""
                val exoError = event.error
                var errorLogLevel = Logger.LogLevel.ERROR
                val cause = exoError.cause
                // With generic geoblocking on, any value of the geolocation header on an HTTP
                // error cause gives a Generic error. With it off, only a header whose first value
                // equals the Eurocup constant gives a Eurocup error. Any other value, or a missing
                // header, gives null.
                val playerErrorType = when (FeatureFlags.isGenericGeoblocking()) {
                    true -> {
                        (cause as? HttpDataSource.InvalidResponseCodeException)
                            ?.headerFields?.get(CONTENT_GEOLOCATION_HEADER)
                            ?.let { geoLocation ->
                                HeaderPlayerError.Generic(exoError)
                            }
                    }
                    false -> {
                        (cause as? HttpDataSource.InvalidResponseCodeException)
                            ?.headerFields?.get(CONTENT_GEOLOCATION_HEADER)
                            ?.let { geoLocation ->
                                when (geoLocation.firstOrNull()) {
                                    VALUE_GEOLOCATION_BLOCK_TYPE_EUROCUP -> HeaderPlayerError.Eurocup(exoError)
                                    else -> null
                                }
                            }
                    }
                }

                // A header-based error ends handling here: it is logged and the matching localized
                // geolocation message is shown through showError.
                if (playerErrorType != null) {
                    receiver.logger.log(TAG, "HeaderPlayerError: ${playerErrorType.error.message ?: errorMessage}", errorLogLevel)
                    val errorString = when (playerErrorType) {
                        is HeaderPlayerError.Eurocup -> R.string.player_error_geolocation_eurocpa
                        is HeaderPlayerError.Generic -> R.string.player_error_geolocation_generic
                    }
                    receiver.showError(receiver.stringProvider.getString(errorString))
                } else {
                    // DRM license errors carry the HTTP response of the license server
                    val foundCause = ((exoError.cause as? DrmSession.DrmSessionException)
                        ?.cause as? MediaDrmCallbackException)
                        ?.cause as? HttpDataSource.InvalidResponseCodeException
                    // The cast chain yields null unless the cause is a DrmSessionException
                    // wrapping a MediaDrmCallbackException that wraps an HTTP response code error;
                    // only then is the license server body read.
                    if (foundCause != null) {
                        // The body is decoded with the platform default charset and parsed as
                        // JSON; any parse failure falls back to a default DrmErrorResponse, so an
                        // unreadable body still yields a DRM error message.
                        val drmResponse: DrmErrorResponse = try {
                            Gson().fromJson(String(foundCause.responseBody, Charset.defaultCharset()), DrmErrorResponse::class.java)
                        } catch (e: Exception) {
                            DrmErrorResponse()
                        }

                        receiver.logger.log(TAG, "DRM error · code: ${drmResponse.code()} msg: ${drmResponse.message}", errorLogLevel)
                        val context = receiver.context
                        val stringProvider = receiver.stringProvider
                        val accountText: String? = receiver.userManager.currentUser().accountUrl()
                        // Looks up the string resource for the DRM error type; a type with no
                        // entry falls back to the general error text formatted with a fixed code.
                        val errorTextRes: Int? = DrmErrorResponse.errorMessages[drmResponse.type()]

                        val errorMsg =
                            when (errorTextRes) {
                                null -> stringProvider.getFormattedString(R.string.error_general, "515")
                                else -> {
                                    //we request the text with the placeholders
                                    var msgWithPlaceholders: String = stringProvider.getString(errorTextRes)
                                    //check if it has url account placeholder
                                    if (msgWithPlaceholders.contains(CONTEXT_PLACEHOLDER_URL_ACCOUNT)) {
                                        // Only url_account is ever filled in, and only when the
                                        // user has an account URL; with a null URL the map stays
                                        // empty and the placeholder text is left as it is.
                                        val values = LinkedHashMap<String, String>()
                                        if (accountText != null) {
                                            values[CONTEXT_PLACEHOLDER_URL_ACCOUNT] = accountText
                                        }
                                        val replacements = LinkedHashMap<String, Any>()
                                        // The text is read again from the context resources; if
                                        // resources is null, the message becomes empty.
                                        msgWithPlaceholders = context.resources?.getString(errorTextRes) ?: ""
                                        for (key in values.keys) {
                                            val value = values[key]
                                            if (value != null) {
                                                // The key is wrapped in escaped braces to form a
                                                // literal-match regex. For example, "See
                                                // {url_account}" with account URL "acct" becomes
                                                // "See acct".
                                                replacements["\\{$key\\}"] = value
                                            }
                                        }
                                        for ((pattern, replacement) in replacements) {
                                            msgWithPlaceholders = Regex(pattern).replace(msgWithPlaceholders, replacement.toString())
                                        }
                                    }
                                    msgWithPlaceholders
                                }
                            }

                        // A FreeGeoblocking error is shown only when the manager has a login
                        // option for its code; without one, nothing is emitted for this failure.
                        if (drmResponse.type() == DrmErrorResponse.ErrorType.FreeGeoblocking) {
                            receiver.freeGeoblockingOptions[drmResponse.code()]?.let { login ->
                                receiver.outputs.onNext(
                                    PlaybackManagerAction.Output.ShowError(
                                        PlaybackManager.PlaybackError.FreeGeoblocking(errorMsg, login)
                                    )
                                )
                            }
                        } else {
                            // Every other DRM error type is emitted with the resolved message and
                            // the type's code.
                            receiver.outputs.onNext(
                                PlaybackManagerAction.Output.ShowError(
                                    PlaybackManager.PlaybackError.Drm(errorMsg, drmResponse.type().code)
                                )
                            )
                        }
                    } else {
                        with(receiver) {
                            logger.log(TAG, "PlaybackException: ${exoError.message ?: errorMessage}", errorLogLevel)
                            logger.log(TAG, "PlaybackException cause: ${exoError.cause}", errorLogLevel)
                            // The message, the cause and the full exception are logged before
                            // deciding whether to retry or show an error.
                            logger.logException(exoError)

                            if (exoError.cause is HlsPlaylistTracker.PlaylistStuckException || exoError.cause is HlsPlaylistTracker.PlaylistResetException) {
                                val now = System.currentTimeMillis()
                                // The window is measured from the first retry of a series, since
                                // lastRetryTime only changes on reset. Failures at 0 s, 30 s, 60 s
                                // and 90 s give counts 1 to 4, and only the first three restart; a
                                // further failure at 130 s starts over at 1.
                                if (now - lastRetryTime > TIME_RETRY_UPDATE_IN_MS) {
                                    retryCount = 1
                                    lastRetryTime = now
                                } else {
                                    retryCount++
                                }

                                if (retryCount <= MAX_RETRIES_UPDATES) {
                                    logger.log(
                                        TAG,
                                        "retrying [n, channelId] [$retryCount, ${playingChannel()?.id}] error ${exoError.cause}",
                                        errorLogLevel
                                    )
                                    // Restarts playback of the navigator's current selection,
                                    // passing true.
                                    restartPlayback(channelNavigator.selection, true)
                                } else {
                                    showError(stringProvider.getString(R.string.player_error_playlist_exception))
                                }
                            } else {
                                // The type of an ExoPlaybackException is mapped to a code through
                                // BasePlaybackControl.errorCodes; an unmapped type or any other
                                // exception uses the fixed fallback code, which then fills the
                                // general error message.
                                val errorCode = when (exoError) {
                                    is ExoPlaybackException -> BasePlaybackControl.errorCodes[exoError.type] ?: "510"
                                    else -> "510"
                                }
                                val mErrorMsg: String = with(receiver) {
                                    val messageText = stringProvider.getFormattedString(R.string.error_general, errorCode)
                                    messageText
                                }

                                showError(mErrorMsg)
                            }
                        }
                    }
                }
            } else if (event is PlaybackManagerAction.PlaybackEvent.ChannelRequested) {
                // A requested channel is started through playChannel with a player location, not
                // through zapTo.
                receiver.playChannel(event.channel, false, Location.Player(false))
            } else if (event == PlaybackManagerAction.PlaybackEvent.Idle) {
                // nothing to do
            }
        }
        else if (event is PlaybackManagerAction.Output) {
            // Outputs are re-emitted unchanged on the manager's outputs stream, and Control
            // actions on its controls stream.
            receiver.outputs.onNext(event)
        }
        else if (event is PlaybackManagerAction.Control) {
            receiver.controls.onNext(event)
        }
    }
}
