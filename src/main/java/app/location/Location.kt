package app.location

/**
 * Where the user is, as far as the content rights go.
 */
sealed class Location {
    /** The location is not known; isEnabled tells whether the location wizard may run. */
    data class Unknown(val isEnabled: Boolean) : Location()
    object Hidden : Location()
    object Excluded : Location()
    object Country : Location()
    object Region : Location()
    object City : Location()
    object Blocked : Location()
    object Banned : Location()
    object Forbidden : Location()
}
