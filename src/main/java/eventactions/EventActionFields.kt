package eventactions

import com.milevo.android.data.model.Event

/** The key of the event's recording: recordings are kept under the event's id. */
val Event.recordingId: String
    get() = eventId()

/** Where the event opens outside the app; empty when it names no such place. */
val Event.deepLink: String
    get() = deepLinkUrl ?: ""
