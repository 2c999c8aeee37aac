package com.milevo.app.iap

import android.content.Context
import app.log.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import device.DeviceSpecProvider
import providers.UserProvider
import scheduling.Scheduler
import xc.AccountApi

/**
 * In-app purchases through the Play Store billing client. No purchase is confirmed here, so the
 * purchase state stays unpaid.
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

    init {
        billingClient = BillingClient.newBuilder(context)
            .setListener { result, purchases ->
                logger.log(TAG, "purchases updated: ${result.responseCode}, ${purchases?.size ?: 0}")
            }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    private companion object {
        const val TAG = "IapManager"
    }
}
