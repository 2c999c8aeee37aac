package app.account

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.account.LanguageConfigurationViewModel.Command
import app.account.LanguageConfigurationViewModel.LanguageState

/**
 * kind 0: the commands of LanguageConfigFragment (a language to apply, or the current one kept);
 * kind 1: its locale states (apply the locale, then restart the activity in it).
 */
class FragmentStateObserver(private val fragment: Fragment, private val kind: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        fragment as LanguageConfigFragment
        when (kind) {
            0 -> when (val command = value as Command) {
                // The view model outlives the restart and hands its last command to the screen built
                // again: a language stored already is not applied (and restarted) once more.
                is Command.ApplyLocale -> if (command.locale.language != fragment.languageConfigurationViewModel.preferences.getString("custom_locale_iso"))
                    fragment.languageConfigurationViewModel.localeState.value = LanguageState.RestartActivity(command.locale)
                // Keeping the language closes the screen without restarting anything.
                Command.KeepLocale -> fragment.parentFragmentManager.popBackStack()
            }
            else -> when (val state = value as LanguageState) {
                is LanguageState.RestartActivity -> LanguageSetupAction(fragment, state).invoke()
                // Set once the locale is applied and stored: the screens are built again in it. The
                // view model outlives the restart, so it goes back to Idle first.
                LanguageState.Dismissed -> {
                    fragment.languageConfigurationViewModel.localeState.value = LanguageState.Idle
                    fragment.activity?.recreate()
                }
                LanguageState.Idle -> Unit
            }
        }
    }
}
