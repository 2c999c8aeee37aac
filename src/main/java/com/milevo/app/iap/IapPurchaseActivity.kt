package com.milevo.app.iap

import android.os.Bundle
import android.widget.Toast
import app.di.AppComponent
import base.BaseActivity
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The store's purchase of one product ([EXTRA_PRODUCT_ID]) for a channel or addon. The outcome
 * goes to [IapManager.results] under [EXTRA_REQUEST_ID] and is the screen's result (RESULT_OK
 * only when paid); an unpaid outcome is told to the user.
 */
class IapPurchaseActivity : BaseActivity() {

    private var purchase: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iapManager = (component() as AppComponent).iapManagerProvider.get()
        val requestId = intent.getStringExtra(EXTRA_REQUEST_ID) ?: ""
        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        val attempt = if (productId.isNullOrEmpty()) Single.just(false) else iapManager.purchase(this, productId)
        purchase = attempt
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { paid ->
                iapManager.results.onNext(IapManager.PurchaseResult(requestId, paid))
                setResult(if (paid) RESULT_OK else RESULT_CANCELED)
                if (!paid) Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show()
                finish()
            }
    }

    override fun onDestroy() {
        purchase?.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_REQUEST_ID = "request_id"
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_ADDON_ID = "addon_id"
        const val EXTRA_REASON = "reason"
        const val EXTRA_PRODUCT_ID = "product_id"
    }
}
