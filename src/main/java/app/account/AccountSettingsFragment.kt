package app.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import base.BaseActivity
import com.milevo.tivify.app.tv.R
import providers.UserProvider

/**
 * The subscription of the signed-in user: the plan and its add-ons, and the recording space.
 */
class AccountSettingsFragment : SettingsTextSection(R.string.config_subscription) {

    lateinit var userProvider: UserProvider
    lateinit var diskCapacityViewModel: UserQuotaViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = (requireActivity() as BaseActivity).component() as AppComponent
        userProvider = component.userProviderProvider.get()
        diskCapacityViewModel = ViewModelProvider(this, component.globalViewModelFactoryProvider.get())[UserQuotaViewModel::class.java]
        val user = userProvider.getUser()
        val plans = listOf(user.plan) + user.addons.orEmpty()
        showLines(*plans.map { getString(R.string.account_settings_plan, it.title ?: it.name) }.toTypedArray())
    }

    companion object {
        /** The route of the button that buys more recording space (player.ui.ClickRouter). */
        const val ID = 10
    }
}
