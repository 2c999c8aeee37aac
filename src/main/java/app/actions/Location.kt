package app.actions

/** The screen an action was asked from, for the options offered and the tracking. */
sealed class Location {
    /** A grid or row of shows; [trackingId] names the section, when known. */
    data class ShowsTracking(val trackingId: String?) : Location()

    /** The player; [timeshifted] when it plays behind live. */
    data class Player(val timeshifted: Boolean) : Location()

    /** The details screen of an event. */
    object Details : Location()

    /** A channel's shows. */
    object Channel : Location()

    /** The advanced search screen. */
    object AdvancedSearch : Location()

    /** The episodes of a series, by season. */
    object Chapters : Location()

    /** Where the request came from. */
    sealed class Source : Location() {
        /** Not known (an event handed to the player). */
        object Unknown : Source()
    }
}
