/*
 * Applies a chosen locale off the main thread: three steps run in order on the io scheduler, each
 * starting only after the previous one completes, and an exception in any step skips the rest and
 * reaches LanguageErrorFunction. Completion runs ResetViewModelAction, and the subscription is
 * kept by the view model through addDisposable.
 */
package app.account

import android.content.Context
import app.account.LanguageConfigurationViewModel.LanguageState
import app.account.LanguageConfigurationViewModel.LanguageState.RestartActivity
import app.home.DeferredRunnable
import utils.DeviceUtils
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Locale
import java.util.concurrent.TimeUnit

class LanguageSetupAction(private val fragment: LanguageConfigFragment, private val localeState: LanguageState) : () -> Unit
{
    override fun invoke()
    {
        val viewModel = fragment.languageConfigurationViewModel
        val context: Context = fragment.requireContext()
        // The state passed in must be RestartActivity; any other state makes this cast throw
        // before any step runs.
        val locale: Locale = (localeState as RestartActivity).locale
        val completable: io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.concatArray(
            io.reactivex.rxjava3.core.Completable.fromAction(DeferredRunnable(context, locale, 4)),
            io.reactivex.rxjava3.core.Completable.fromAction(DeferredRunnable(viewModel.storeLocaleUseCase, locale, 0)),
            io.reactivex.rxjava3.core.Completable.fromAction { viewModel.keyValuePairStorage.remove("last_mediainfo_update_time") }
        )
        val milliseconds: TimeUnit = TimeUnit.MILLISECONDS
        viewModel.addDisposable(
            DeviceUtils.observeOn(
                    completable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()), viewModel.scheduler
                ).subscribeBy(LanguageErrorFunction(viewModel),
                ResetViewModelAction(viewModel)
            )
        )
    }
}
