/*
 * Answers whether an action option applies at a location, using only the option and the location's
 * subtype. Most options are exclusion lists of Location subtypes; several share the not-restricted
 * check, and a few are fixed.
 */
package policy

import app.location.ActionOption
import app.location.Location

class OptionLocationPolicy : LocationPolicy {

    /**
     * True for every location except Blocked, Banned and Forbidden.
     */
    fun isNotRestrictedLocation(location: Location) = location !is Location.Blocked &&
        location !is Location.Banned &&
        location !is Location.Forbidden

    /**
     * The when is an expression over the enum, so a new ActionOption fails to compile until it
     * gets a branch here.
     */
    override fun isAllowed(option: ActionOption, location: Location) = when (option) {
        ActionOption.UNKNOWN -> location is Location.Unknown
        ActionOption.ALL -> location !is Location.Unknown &&
            location !is Location.Hidden &&
            location !is Location.Excluded
        ActionOption.COUNTRY -> location !is Location.Unknown &&
            location !is Location.Country &&
            location !is Location.Excluded
        ActionOption.REGION -> location !is Location.Unknown &&
            location !is Location.Region &&
            location !is Location.Excluded
        // Same as isNotRestrictedLocation, except that City is rejected too.
        ActionOption.CITY -> location !is Location.Blocked &&
            location !is Location.Banned &&
            location !is Location.City &&
            location !is Location.Forbidden
        ActionOption.NOT_RESTRICTED_LOCATION -> isNotRestrictedLocation(location)
        ActionOption.NO_RESTRICTION ->
            isNotRestrictedLocation(location) && location !is Location.Unknown
        // The three day-count options give identical answers.
        ActionOption.FOR_1_DAY -> isNotRestrictedLocation(location)
        ActionOption.FOR_2_DAYS -> isNotRestrictedLocation(location)
        ActionOption.FOR_3_DAYS -> isNotRestrictedLocation(location)
        ActionOption.NOT_REGION -> location !is Location.Region
        // The is-check smart-casts location to Unknown, so isEnabled can be read.
        ActionOption.WIZARD -> location is Location.Unknown && location.isEnabled
        // COMMAND_EXECUTED and NOT_SUBSCRIBED are false for every location.
        ActionOption.COMMAND_EXECUTED -> false
        ActionOption.DOWNLOAD_EXTERNAL -> location !is Location.City
        ActionOption.NOT_COUNTRY -> location !is Location.City
        ActionOption.SUBSCRIBED -> location !is Location.City
        ActionOption.NOT_SUBSCRIBED -> false
        ActionOption.CURRENT_LOCATION -> location !is Location.Unknown
        ActionOption.NOT_UNKNOWN -> location !is Location.Unknown
        ActionOption.ONLY_COUNTRY -> location is Location.Country
    }
}
