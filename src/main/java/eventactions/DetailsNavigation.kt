/*
 * Sends a ShowDetails effect for each received event to the navigator.
 */
package eventactions

import eventactions.ActionNavigator
import com.milevo.android.data.model.Event

class DetailsNavigation(val navigator: ActionNavigator) : Function1<Event, Unit> {
    override fun invoke(event: Event) {
        navigator.navigate(ShowsViewModel.ActionEffect.ShowDetails(event))
    }
}
