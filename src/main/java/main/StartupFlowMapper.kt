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
) : gi.e<Any, Any> {

    override fun apply(anonymous: Any): Any {
        return when {
            // The input must be a Boolean; availability is checked only when it is false.
            anonymous as Boolean || viewModel.anonymousAvailabilityHelper.isAvailable() -> {
                // Range bounds check for the attempt counter
                if (0L + 3 > 2147483647L) {
                    throw IllegalArgumentException("Integer overflow")
                }
                // Attempts mapped to their back-off delay, each one loading the startup data in turn
                val delays = pi.l_2(pi.o_2(), PowerOfTwoMapper)
                // Each load gets the same view model, context and intent.
                val loader = StartupDataLoader(viewModel, context, intent)
                oj.a_2.u1(2, "bufferSize")
                val loads = oi.b_2(delays, loader)
                // ResultErrorMapper receives the original flag, so error mapping can tell which
                // condition led here.
                qi.i_2(
                    pi.k_2(pi.s_2(loads)),
                    ResultErrorMapper(anonymous)
                )
            }
            else -> {
                // Without the flag or anonymous availability, no startup data is loaded.
                ei.o_2.m(
                    anonymous
                )
            }
        }
    }
}
