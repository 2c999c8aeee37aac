/*
 * Acts on an (addon, allowed) pair such as AddonParentalMapper builds: an allowed addon goes to
 * onAllowed, and a blocked one dispatches ParentalBlocked with the addon's provider name and logo.
 */
package eventactions

import com.milevo.android.data.model.AddonDetail

class AddonAllowedHandler(
    val onAllowed: (AddonDetail) -> Unit, // 0
    val viewModel: ShowsViewModel // 1
) : Function1<Pair<AddonDetail, Boolean>, Unit> {
    override fun invoke(it: Pair<AddonDetail, Boolean>) {
        if (it.second) {
            onAllowed(it.first)
        } else {
            viewModel.dispatchActionEffect(
                ShowsViewModel.ActionEffect.ParentalBlocked(
                    it.first.providerName,
                    it.first.logoUrl
                )
            )
        }
    }
}
