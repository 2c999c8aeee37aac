package catalog

import app.log.Logger
import app.viewmodel.DisposableViewModel

/** The catalog screen's model: its loading state. */
class CatalogViewModel(logger: Logger) : DisposableViewModel(logger)
