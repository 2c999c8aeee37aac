/*
 * Holds the language screen's state as two LiveData streams, localeState and commands, along with
 * the scheduler, preference store and key-value holder that LanguageSetupAction reads while
 * applying a locale. localeState is the same object as mutableLocaleState, so any holder of it can
 * set values.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import app.home.KeyValueHolder
import app.log.Logger
import app.preferences.PreferenceStore
import scheduling.Scheduler
import app.viewmodel.DisposableViewModel
import java.util.Locale

class LanguageConfigurationViewModel(
    val scheduler: Scheduler, val keyValuePairStorage: PreferenceStore,
    val storeLocaleUseCase: KeyValueHolder, logger: Logger
) : DisposableViewModel(logger)
{
    private val mutableLocaleState = MutableLiveData<LanguageState>()
    val localeState: MutableLiveData<LanguageState> = mutableLocaleState

    val preferences: PreferenceStore
        get() = keyValuePairStorage

    /**
     * What a click on a language asks for; LanguageConfigFragment turns ApplyLocale into
     * RestartActivity and closes itself on KeepLocale.
     */
    val commands = MutableLiveData<Command>()

    sealed class Command
    {
        object KeepLocale : Command()
        data class ApplyLocale(val locale: Locale) : Command()
    }


    sealed class LanguageState
    {
        // Carries the locale that LanguageSetupAction applies; that action accepts only this
        // state.
        data class RestartActivity(val locale: Locale) : LanguageState()
        object Idle : LanguageState()

        object Dismissed : LanguageState()
    }
}
