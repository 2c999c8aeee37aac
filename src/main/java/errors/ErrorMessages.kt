package errors

import com.milevo.tivify.app.tv.R

/** The texts of the errors the app tells apart by their text. */
object ErrorMessages {
    enum class ErrorKey { ChannelNotFound }

    val holder: Map<ErrorKey, Int> = mapOf(ErrorKey.ChannelNotFound to R.string.error_channel_not_found)
}
