/*
 * Contract deciding whether an action option is allowed at a location.
 */
package policy

import app.location.ActionOption
import app.location.Location

interface LocationPolicy {

    fun isAllowed(option: ActionOption, location: Location): Boolean
}
