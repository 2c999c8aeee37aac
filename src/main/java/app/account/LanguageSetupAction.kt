package app.account

import android.content.Context
import app.account.LanguageConfigurationViewModel.LanguageState
import app.account.LanguageConfigurationViewModel.LanguageState.RestartActivity
import app.home.DeferredRunnable
import app.tasks.MiscActionRunnable
import app.util.DeviceUtils
import li.d_2
import java.util.Locale
import java.util.concurrent.TimeUnit

class LanguageSetupAction(private val fragment: LanguageConfigFragment, private val localeState: LanguageState) : () -> Unit
{
    override fun invoke()
    {
        val viewModel = fragment.languageConfigurationViewModel
        val context: Context = fragment.requireContext()
        // Throws ClassCastException for Idle or Dismissed, so only build this action from a
        // RestartActivity state.
        val locale: Locale = (localeState as RestartActivity).locale
        // The three steps run as one completable, and both deferred steps receive the same locale.
        val completable: ei.a_2 = ei.a_2.n(
            d_2(DeferredRunnable(context, locale, 4), 1),
            d_2(DeferredRunnable(viewModel.storeLocaleUseCase, locale, 0), 1),
            d_2(MiscActionRunnable(viewModel, 22), 1)
        )
        val milliseconds: TimeUnit = TimeUnit.MILLISECONDS
        // Registering with the view model ties the subscription's lifetime to its disposables.
        // Errors go to LanguageErrorFunction.
        viewModel.addDisposable(
            wi.a_2.d(
                DeviceUtils.observeOn(
                    li.e(completable, zi.a_2.b), viewModel.scheduler
                ), LanguageErrorFunction(viewModel),
                ResetViewModelAction(viewModel)
            )
        )
    }
}
