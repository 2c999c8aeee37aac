package eventactions

import app.di.AppComponent
import app.home.StreamUrlResolver
import app.html.LoginHandler
import base.BaseActivity
import purchase.PurchaseService

/**
 * What a screen asks of a user who may not do something yet: to sign in, or to buy the add-on
 * that brings the capability.
 */

/** Opens the sign-in screen; [reason] is what the user wanted to do, for the log. */
fun ShowsGridActions.requestLogin(reason: String) {
    viewModel.logger.log("ShowsGridActions", "requestLogin($reason)")
    LoginHandler().start(fragment.requireActivity())
}

/**
 * Opens the purchase of the add-on that brings [capability]: the carrier's plan with that feature,
 * bought as its store product. Once the store answers paid the user is fetched again and [onPaid]
 * opens what asked for it; a purchase not paid is only logged.
 */
fun ShowsGridActions.onAddonSelected(capability: StreamUrlResolver.Capability, onPaid: () -> Unit = {}) {
    val component = (fragment.requireActivity() as BaseActivity).component() as AppComponent
    val plan = component.userProviderProvider.get().currentUser().carrier.plans.firstOrNull { plan ->
        when (capability) {
            StreamUrlResolver.Capability.ChannelOrdering -> plan.features.channelOrdering
            StreamUrlResolver.Capability.Record -> plan.features.allowRecord
            StreamUrlResolver.Capability.StartOver -> plan.features.startOver
            StreamUrlResolver.Capability.Chromecast -> plan.features.chromecast
            else -> false
        } && plan.productId != null
    }
    viewModel.addDisposable(
        component.purchaseService()
            .requestPurchase(addonId = capability.value, reason = PurchaseService.PurchaseReason.Addon, productId = plan?.productId)
            .andThen(component.getUserRepositoryProvider().get().fetchUser().subscribeOn(viewModel.scheduler.io()))
            .observeOn(viewModel.scheduler.mainThread())
            .subscribe({ user ->
                component.userProviderProvider.get().update(user)
                onPaid()
            }, viewModel.logger::logException)
    )
}
