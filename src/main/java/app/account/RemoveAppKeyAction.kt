package app.account

import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import com.milevo.tvapp.view.settings.user.RemoteConfigurationViewModel

class RemoveAppKeyAction(
    private val viewModel: RemoteConfigurationViewModel, private val onRemoved: (() -> Unit)?, private val entity: AppKeyConfigurationEntity,
    private val entities: List<AppKeyConfigurationEntity>
) : () -> Unit
{
    override fun invoke()
    {
        // Matches by app against the view model's current list, as the binding removed was the
        // app's. With no match nothing is published, but onRemoved still runs.
        (viewModel.keys.value ?: emptyList()).firstOrNull { it.packageName == entity.packageName }
            ?.let {
                // Removing from a copy leaves the caller's entities list unchanged. Set at once,
                // so onRemoved reads the list without the binding.
                val newConfig = entities.toMutableList()
                newConfig.remove(it)
                viewModel.keys.setValue(newConfig)
            }
        onRemoved?.invoke()
    }
}
