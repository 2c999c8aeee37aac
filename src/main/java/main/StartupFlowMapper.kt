/*
 * Decides whether startup data must be loaded before the flow continues. When the incoming flag is
 * true or anonymous use is available, the data is loaded in up to three attempts, stopping at the
 * first success, and the outcome goes through ResultErrorMapper; otherwise the flag passes through
 * unchanged.
 */
package main

import android.content.Context
import android.content.Intent
import com.milevo.tvapp.view.activity.MainActivityViewModel
import com.milevo.tvapp.view.activity.ResultErrorMapper
import com.milevo.tvapp.view.activity.StartupDataLoader

class StartupFlowMapper(
    private val viewModel: MainActivityViewModel,
    private val context: Context,
    private val intent: Intent
) : io.reactivex.rxjava3.functions.Function<Boolean, io.reactivex.rxjava3.core.Single<Boolean>> {

    override fun apply(anonymous: Boolean): io.reactivex.rxjava3.core.Single<Boolean> {
        return when {
            anonymous as Boolean || viewModel.anonymousAvailabilityHelper.isAvailable() -> {
                // Range bounds check for the attempt counter
                if (0L + 3 > 2147483647L) {
                    throw IllegalArgumentException("Integer overflow")
                }
                // Attempts mapped to their back-off delay, each one loading the startup data in turn
                val delays = io.reactivex.rxjava3.core.Flowable.range(1, 3).map(PowerOfTwoMapper)
                val loader = StartupDataLoader(viewModel, context, intent)
                @Suppress("UNCHECKED_CAST")
                val loads = delays.concatMapSingle(loader as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.SingleSource<MainActivityViewModel.Result>>, 2)
                // takeUntil passes the first successful result and cancels the rest, so
                // lastOrError yields that success or, if all three fail, the third result.
                loads.takeUntil(com.milevo.tvapp.view.activity.IsSuccessPredicate).lastOrError().flatMap(
                    ResultErrorMapper(anonymous)
                )
            }
            else -> {
                // Reached only when the flag is false, so the Single emits false.
                io.reactivex.rxjava3.core.Single.just(
                    anonymous
                )
            }
        }
    }
}
