package com.milevo.app.iap

import android.app.Activity
import android.content.Context
import app.log.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import providers.UserProvider
import scheduling.Scheduler
import xc.AccountApi

/**
 * In-app purchases through the Play Store billing client. The purchase state turns paid only when
 * the store reports a completed purchase; without a store, or when the purchase is not completed,
 * it stays unpaid.
 */
class IapManager(
    private val context: Context,
    private val accountApi: AccountApi,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val scheduler: Scheduler,
    val purchaseState: PurchaseState,
    private val userProvider: UserProvider,
    private val logger: Logger
) {
    lateinit var billingClient: BillingClient

    /** The store's answers to billing flows, as they come. */
    private val updates = PublishSubject.create<Pair<BillingResult, List<Purchase>>>()

    /** The outcome of each purchase screen, by request id. */
    val results: PublishSubject<PurchaseResult> = PublishSubject.create()

    data class PurchaseResult(val requestId: String, val paid: Boolean)

    /** The store could not be reached or refused the request ([result] is its answer, if any). */
    class StoreException(val result: BillingResult?) :
        Exception("store answered ${result?.responseCode ?: "nothing"}: ${result?.debugMessage ?: "disconnected"}")

    init {
        billingClient = BillingClient.newBuilder(context)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /** The store's answer to a billing flow; only completed purchases make the state paid. */
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        logger.log(TAG, "purchases updated: ${result.responseCode}, ${purchases?.size ?: 0}")
        val list = purchases.orEmpty()
        if (result.responseCode == BillingClient.BillingResponseCode.OK &&
            list.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        ) {
            purchaseState.paid.onNext(true)
        }
        updates.onNext(result to list)
    }

    /** Completes when the billing client is connected to the store; fails with its answer otherwise. */
    fun connect(): Completable = Completable.create { emitter ->
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onComplete()
                else emitter.tryOnError(StoreException(result))
            }

            override fun onBillingServiceDisconnected() {
                emitter.tryOnError(StoreException(null))
            }
        })
    }

    /**
     * Buys [productId] ([productType] a BillingClient.ProductType) in the store from [activity];
     * gives true only when the store reports it purchased, false for every other outcome.
     */
    fun purchase(activity: Activity, productId: String, productType: String = BillingClient.ProductType.INAPP): Single<Boolean> =
        connect()
            .andThen(productDetails(productId, productType))
            .flatMap { details ->
                updates.firstOrError()
                    .map { (result, purchases) ->
                        result.responseCode == BillingClient.BillingResponseCode.OK && purchases.any {
                            productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
                        }
                    }
                    .doOnSubscribe { launchFlow(activity, details) }
            }
            .onErrorReturn {
                logger.log(TAG, "purchase of $productId not completed: ${it.message}")
                false
            }

    private fun productDetails(productId: String, productType: String): Single<ProductDetails> = Single.create { emitter ->
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                )
            )
            .build()
        billingClient.queryProductDetailsAsync(params) { result, details ->
            val found = details.firstOrNull { it.productId == productId }
            if (result.responseCode == BillingClient.BillingResponseCode.OK && found != null) emitter.onSuccess(found)
            else emitter.tryOnError(StoreException(result))
        }
    }

    private fun launchFlow(activity: Activity, details: ProductDetails) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let { product.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        )
        if (result.responseCode != BillingClient.BillingResponseCode.OK) updates.onNext(result to emptyList())
    }

    private companion object {
        const val TAG = "IapManager"
    }
}
