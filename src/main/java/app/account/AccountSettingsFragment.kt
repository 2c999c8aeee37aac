package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.rx.applySchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import purchase.PurchaseService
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

    // player.ui.ClickRouter's own case 10 (the router's library half can't compile)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState) as LinearLayout
        root.addView(Button(root.context).apply {
            id = R.id.buyRecordingSpaceButton
            setText(R.string.account_buy_recording_space)
            setOnClickListener { buyRecordingSpace() }
        })
        return root
    }

    /**
     * Asks the store for the recording plan the user's carrier offers (the plan that allows
     * recording, as its store product); once paid the recording space is loaded again, and the
     * outcome (bought or not) is shown on this screen.
     */
    fun buyRecordingSpace() {
        val component = (requireActivity() as BaseActivity).component() as AppComponent
        val plan = userProvider.getUser().carrier.plans.firstOrNull { it.features.allowRecord && it.productId != null }
        val viewModel = diskCapacityViewModel
        val purchase = component.purchaseService()
            .requestPurchase(null, null, PurchaseService.PurchaseReason.DiskAllocation, plan?.productId)
            .applySchedulers(component.schedulerProvider.get())
        viewModel.addDisposable(
            purchase.doOnSubscribe { viewModel.setLoading(true) }
                .doFinally { viewModel.setLoading(false) }
                .subscribeBy(
                    onError = { error ->
                        viewModel.showError(error)
                        if (view != null) showLines(getString(R.string.account_recording_space_not_bought))
                    },
                    onComplete = {
                        viewModel.loadQuota()
                        if (view != null) showLines(getString(R.string.account_recording_space_bought))
                    }
                )
        )
    }

    companion object {
        /** The route of the button that buys more recording space (player.ui.ClickRouter). */
        const val ID = 10
    }
}
