/*
 * An error handler that ignores the throwable and posts a NavigationEvent.Error with the localized
 * add-plan error message to the view model.
 */
package app.event.row

import com.milevo.tivify.app.tv.R

class AddPlanErrorHandler(private val viewModel: EventActionsViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.navigationEvents.postValue(
            NavigationEvent.Error(
                viewModel.stringProvider.getString(R.string.error_user_add_plan_message)
            )
        )
    }
}
