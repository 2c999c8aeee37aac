/*
 * Rx predicate that passes only Success results, whatever their payload type.
 */
package com.milevo.tvapp.view.activity

import io.reactivex.rxjava3.functions.Predicate

object IsSuccessPredicate : Predicate<MainActivityViewModel.Result> {
    override fun test(t: MainActivityViewModel.Result): Boolean {
        return t is MainActivityViewModel.Result.Success<*>
    }
}
