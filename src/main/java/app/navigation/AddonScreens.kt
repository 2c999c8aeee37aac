package app.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.brabemex.BrabeMexFragment
import app.di.AppComponent
import base.BaseActivity
import com.milevo.android.data.model.AddonDetail
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import eventactions.ShowsViewModel
import purchase.PurchaseService

/**
 * Opens an addon the parental control allowed: one the user holds shows its rows in [container]
 * of [fm]; for one not held the user is asked to subscribe, and Accept asks the store for the
 * addon's plan, whose purchase screen tells the user how it ended (a paid one opens the addon).
 */
fun openAddonScreen(activity: FragmentActivity, fm: FragmentManager, container: Int, addon: AddonDetail, viewModel: ShowsViewModel) {
    if (addon.subscribed) {
        fm.beginTransaction()
            .replace(container, BrabeMexFragment().apply { arguments = bundleOf("addonId" to addon.id) }, "addon")
            .addToBackStack("addon")
            .commit()
        return
    }
    val component = (activity as BaseActivity).component() as AppComponent
    ConfirmationFragment.Builder()
        .setMessage(R.string.addon_subscribe_confirmation)
        .addCancelButton(true)
        .setOnAccept {
            val plan = component.userProviderProvider.get().currentUser().carrier.plans.firstOrNull { it.id == addon.provider.id }
            val purchase = component.purchaseService()
                .requestPurchase(addonId = addon.id, reason = PurchaseService.PurchaseReason.Addon, productId = plan?.productId)
            viewModel.addDisposable(purchase.subscribe({
                viewModel.openAddon(addon.id) { openAddonScreen(activity, fm, container, it, viewModel) }
            }, viewModel.logger::logException))
        }
        .build()
        .show(fm)
}
