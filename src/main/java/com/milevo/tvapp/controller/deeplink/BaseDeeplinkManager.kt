/*
 * Turns a launch Intent into a DeeplinkResult that tells the caller what to tune to. parseDeeplink
 * first drops data that passes neither isValidUri nor isAssistantAction. It then stores the
 * "referrer" extra in the provider when that provider is mutable. Next it tests for an assistant
 * action, then a channel link, then a VOD link, so a URI that matches more than one is decided by
 * the first test it passes. Bad links come back as a DeeplinkErrorResult that wraps one of the
 * nested exceptions; none of them is thrown.
 */
package com.milevo.tvapp.controller.deeplink

import analytics.AnalyticsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler.DeeplinkResult
import deeplinks.isAssistantAction
import deeplinks.isChannelDeeplink
import deeplinks.isValidUri
import deeplinks.isVodDeeplink
import app.log.Logger
import providers.RefererProvider
import providers.MutableRefererProvider

/**
 * Responsible for handling deeplink launches.
 */
abstract class BaseDeeplinkManager(
        val context: Context,
        val analyticsManager: AnalyticsManager,
        val refererProvider: RefererProvider,
        val logger: Logger
) : DeeplinkHandler {

    final override fun attach(context: Context) {
        // Nothing to attach for the built-in deeplinks
    }

    /**
     * Only VOD and channel links are claimed here, even though parseDeeplink also handles
     * assistant actions.
     */
    final override fun canHandle(intent: Intent): Boolean {
        return intent.isVodDeeplink(context) || intent.isChannelDeeplink(context)
    }

    final override fun parseDeeplink(intent: Intent): DeeplinkResult {
        logger.log(TAG, "handleDeeplinkIntent() intent = $intent ")

        val data = intent.data
        if (!data.isValidUri(context) && !data.isAssistantAction()) {
            return DeeplinkResult.Ignored
        }

        // A null data that got past the check above still ends here as Ignored, not as an error.
        val uri = intent.data ?: return DeeplinkResult.Ignored

        // The provider is overwritten on every parsed link, with null when the extra is missing.
        val referrer = intent.extras?.getString("referrer")
        (refererProvider as? MutableRefererProvider)?.referrer = referrer
        // The "unknown" fallback is used only for analytics labels; the provider keeps the raw
        // null.
        val referrerLabel = referrer ?: "unknown"
        return when {
            uri.isAssistantAction() -> {
                val channelId = uri.getQueryParameter("channelId")
                if (channelId == null) {
                    val errorMessage = "Invalid assistant action deeplink. No channelId found in uri=$uri"
                    logger.log(TAG, errorMessage)
                    DeeplinkResult.DeeplinkErrorResult(InvalidAssistantActionDeeplink(errorMessage))
                } else {
                    // tune to a specific channel ID that is given by the assistant deeplink
                    DeeplinkResult.TuneToChannelByIdDeeplink(channelId)
                }
            }
            intent.isChannelDeeplink(context) -> {
                // Takes the second path segment: a path "/x/abc" gives "abc", and a path with one
                // segment gives null.
                val channelCode = uri.pathSegments.getOrNull(1)
                // The event is tracked before the code is validated, so malformed channel links
                // are counted too.
                analyticsManager.trackEvent(
                        "deeplink",
                        mapOf(
                                "deeplink_kind" to "channel",
                                "deeplink_referrer" to referrerLabel,
                                "deeplink_uri" to uri.toString()
                        )
                )
                // Both a missing and a whitespace-only segment count as a bad URI.
                if (channelCode == null || channelCode.isBlank()) {
                    DeeplinkResult.DeeplinkErrorResult(InvalidDeeplinkUri(uri))
                } else {
                    DeeplinkResult.TuneToChannelByCodeDeeplink(channelCode)
                }
            }
            intent.isVodDeeplink(context) -> {
                val eventId = uri.pathSegments.getOrNull(1)
                analyticsManager.trackEvent(
                        "deeplink",
                        mapOf(
                                "deeplink_kind" to "vod",
                                "deeplink_referrer" to referrerLabel,
                                "deeplink_uri" to uri.toString()
                        )
                )
                if (eventId == null || eventId.isBlank()) {
                    DeeplinkResult.DeeplinkErrorResult(InvalidDeeplinkUri(uri))
                } else {
                    DeeplinkResult.TuneToVodByEventId(eventId)
                }
            }
            else -> {
                // Reached when the data passed the validity check but matches none of the three
                // link kinds.
                DeeplinkResult.DeeplinkErrorResult(InvalidDeeplink(intent))
            }
        }
    }

    companion object {
        private const val TAG = "BaseDeeplinkManager"
    }

    /**
     * Used only as wrapped causes in DeeplinkErrorResult; each carries just a message built from
     * its argument.
     */
    class InvalidDeeplink(intent: Intent) : IllegalStateException("Unable to handle deeplink with intent = $intent")

    class InvalidDeeplinkUri(uri: Uri) : IllegalStateException("Unable to handle deeplink with uri = $uri")

    class InvalidAssistantActionDeeplink(message: String) : IllegalStateException(message)
}
