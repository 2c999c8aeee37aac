package app.account

import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import java.util.Locale

/**
 * A click on a language of LanguageConfigFragment: the language saved already is kept, any other
 * is applied.
 */
class LocaleClickListener(private val fragment: LanguageConfigFragment) : OnItemViewClickedListener {
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val viewModel = fragment.languageConfigurationViewModel
        // An item that is not a Locale throws ClassCastException.
        val locale = item as Locale
        val savedLanguage = viewModel.preferences.getString("custom_locale_iso")
        // Only the language code is compared, so Locale("es", "MX") against a saved "es" keeps
        // the current locale.
        if (locale.language == savedLanguage) {
            viewModel.commands.setValue(LanguageConfigurationViewModel.Command.KeepLocale)
        } else {
            viewModel.commands.setValue(LanguageConfigurationViewModel.Command.ApplyLocale(locale))
        }
    }
}
