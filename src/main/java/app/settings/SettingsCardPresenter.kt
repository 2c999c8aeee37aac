/*
 * A view model whose constructor clears its loading flag, so it never starts in the loading state.
 */
package app.settings

import app.log.Logger
import app.viewmodel.DisposableViewModel

class SettingsCardPresenter(logger: Logger) : DisposableViewModel(logger = logger) {
    private val logger = logger

    init {
        setLoading(false)
    }
}
