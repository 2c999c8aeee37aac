package app.account

import androidx.lifecycle.MutableLiveData
import app.home.KeyValueHolder
import app.log.Logger
import app.preferences.PreferenceStore
import app.scheduler.Scheduler
import app.viewmodel.DisposableViewModel
import java.util.Locale

class LanguageConfigurationViewModel(
    val scheduler: Scheduler, private val keyValuePairStorage: PreferenceStore,
    val storeLocaleUseCase: KeyValueHolder, logger: Logger
) : DisposableViewModel(logger)
{
    /**
     * Readers use localeState, but it is the same object, not a copy.
     */
    private val mutableLocaleState = MutableLiveData<LanguageState>()
    val localeState: MutableLiveData<LanguageState> = mutableLocaleState


    /**
     * RestartActivity carries the chosen locale. LanguageSetupAction casts to it, so only that
     * state may be passed there.
     */
    sealed class LanguageState
    {
        data class RestartActivity(val locale: Locale) : LanguageState()
        object Idle : LanguageState()

        object Dismissed : LanguageState()
    }
}
