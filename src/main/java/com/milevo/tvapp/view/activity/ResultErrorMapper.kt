/*
 * Turns a startup Result into a Single: a Failure becomes an error carrying its throwable, and
 * anything else emits the flag given at construction.
 */
package com.milevo.tvapp.view.activity

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ResultErrorMapper(
    private val shouldFetchEpg: Boolean
) : Function<MainActivityViewModel.Result, Single<Boolean>> {
    override fun apply(result: MainActivityViewModel.Result): Single<Boolean> {
        return if (result is MainActivityViewModel.Result.Failure)
            Single.error(result.throwable)
        else
            Single.just(shouldFetchEpg)
    }
}
