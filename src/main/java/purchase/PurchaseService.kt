package purchase

import android.content.Context
import android.content.Intent
import com.milevo.app.iap.IapManager
import com.milevo.app.iap.IapPurchaseActivity
import io.reactivex.rxjava3.core.Completable
import java.util.UUID

/**
 * Purchases asked for by the app's screens: each opens the purchase screen for the product and
 * completes when the store reports it paid; any other outcome fails with [NotPaidException].
 */
class PurchaseService(
    private val context: Context,
    private val iapManager: IapManager
) {
    /** Why the purchase is asked for. */
    enum class PurchaseReason { Plan, Addon, DiskAllocation }

    class NotPaidException(productId: String?) : Exception("purchase of ${productId ?: "no product"} not paid")

    fun requestPurchase(
        channelId: String? = null,
        addonId: String? = null,
        reason: PurchaseReason? = null,
        productId: String? = null
    ): Completable = Completable.defer {
        val requestId = UUID.randomUUID().toString()
        iapManager.results
            .filter { it.requestId == requestId }
            .firstOrError()
            .flatMapCompletable {
                if (it.paid) Completable.complete() else Completable.error(NotPaidException(productId))
            }
            .doOnSubscribe {
                context.startActivity(
                    Intent(context, IapPurchaseActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(IapPurchaseActivity.EXTRA_REQUEST_ID, requestId)
                        .putExtra(IapPurchaseActivity.EXTRA_CHANNEL_ID, channelId)
                        .putExtra(IapPurchaseActivity.EXTRA_ADDON_ID, addonId)
                        .putExtra(IapPurchaseActivity.EXTRA_REASON, reason?.name)
                        .putExtra(IapPurchaseActivity.EXTRA_PRODUCT_ID, productId)
                )
            }
    }
}
