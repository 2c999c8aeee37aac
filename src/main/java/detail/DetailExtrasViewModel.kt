package detail

import app.log.Logger
import app.viewmodel.DisposableViewModel

/** The model of a detail screen's extras: its loading state. */
class DetailExtrasViewModel(logger: Logger) : DisposableViewModel(logger)
