/*
 * Forwards an error to the language view model's showError.
 */
package app.account

class LanguageErrorFunction(private val viewModel: LanguageConfigurationViewModel) : (Throwable) -> Unit
{
    override fun invoke(throwable: Throwable)
    {
        viewModel.showError(throwable)
    }
}
