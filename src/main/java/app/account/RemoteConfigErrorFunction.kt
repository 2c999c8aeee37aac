/*
 * Forwards an error to the remote configuration view model's showError, for use as a subscription
 * error callback.
 */
package app.account

import com.milevo.tvapp.view.settings.user.RemoteConfigurationViewModel

class RemoteConfigErrorFunction(private val viewModel: RemoteConfigurationViewModel) : (Throwable) -> Unit
{
    override fun invoke(throwable: Throwable)
    {
        viewModel.showError(throwable)
    }
}
