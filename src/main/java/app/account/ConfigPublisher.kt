/*
 * Success callback of the config load; postValue lets it publish to AccountViewModel.config from a
 * background thread.
 */
package app.account

import com.milevo.android.data.model.Config

class ConfigPublisher(private val viewModel: AccountViewModel): ((Config) -> Unit) {
    override fun invoke(config: Config) {
        viewModel.config.postValue(config)
    }
}
