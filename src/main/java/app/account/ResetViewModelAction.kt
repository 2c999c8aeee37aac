/*
 * Sets localeState to Dismissed through postValue, which works from any thread.
 */
package app.account

class ResetViewModelAction(private val fragment: LanguageConfigurationViewModel): (() -> Unit) {
    override fun invoke() {
        fragment.localeState.postValue(LanguageConfigurationViewModel.LanguageState.Dismissed)
    }
}
