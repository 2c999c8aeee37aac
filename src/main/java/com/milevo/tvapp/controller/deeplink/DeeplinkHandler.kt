/*
 * Contract for components that recognise launch intents and translate them into a DeeplinkResult
 * that names a channel, a VOD event, an error or nothing to do.
 */
package com.milevo.tvapp.controller.deeplink

import android.content.Context
import android.content.Intent

interface DeeplinkHandler {

    fun attach(context: Context)

    fun canHandle(intent: Intent): Boolean

    fun parseDeeplink(intent: Intent): DeeplinkResult

    sealed class DeeplinkResult {
        data class TuneToChannelByCodeDeeplink(val channelCode: String) : DeeplinkResult()

        data class TuneToChannelByIdDeeplink(val channelId: String) : DeeplinkResult()

        data class TuneToVodByEventId(val eventId: String) : DeeplinkResult()

        data class DeeplinkErrorResult(val error: Throwable) : DeeplinkResult()

        /**
         * Signals that the intent carried no usable data, as opposed to DeeplinkErrorResult, which
         * carries the reason.
         */
        object Ignored : DeeplinkResult()
    }
}
