/*
 * Adds the stored binding again once the app's old binding has been deleted; used for the
 * app-conflict case.
 */
package com.milevo.tvapp.view.settings.user

import com.milevo.android.data.entity.user.AppKeyConfigurationEntity

class ConfigBindRetryAction(
    private val viewModel: RemoteConfigurationViewModel,
    private val entity: AppKeyConfigurationEntity
) : () -> Unit {

    override fun invoke() {
        viewModel.addConfiguration(entity)
    }
}
