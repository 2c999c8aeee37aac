package com.milevo.app.iap

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Whether the user holds a paid in-app purchase; it stays unpaid until a purchase is confirmed.
 */
class PurchaseState {
    val paid: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun isPaid(): Boolean = paid.value == true
}
