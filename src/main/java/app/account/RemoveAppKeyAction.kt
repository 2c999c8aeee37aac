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
        // Matches by key against the view model's current list. With no match nothing is
        // published, but onRemoved still runs.
        (viewModel.keys.value ?: emptyList()).firstOrNull { it.keyCode == entity.keyCode }
            ?.let {
                // Removing from a copy leaves the caller's entities list unchanged.
                val newConfig = entities.toMutableList()
                newConfig.remove(it)
                viewModel.keys.postValue(newConfig)
            }
        onRemoved?.invoke()
    }
}
