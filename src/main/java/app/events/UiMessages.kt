package app.events

import androidx.annotation.StringRes

/** Messages for the user, sent over analytics.Analytics.events and shown by the screen on top. */
sealed class UiMessages {
    data class Toast(@StringRes val message: Int) : UiMessages()
}
