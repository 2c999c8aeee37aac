package favorites

import app.log.Logger
import app.viewmodel.DisposableViewModel

/** The favourites screen's model: its loading state. */
class FavoritesViewModel(logger: Logger) : DisposableViewModel(logger)
