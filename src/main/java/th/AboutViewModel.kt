package th

import app.log.Logger
import app.viewmodel.DisposableViewModel

/** View model of the about screen. */
class AboutViewModel(logger: Logger) : DisposableViewModel(logger)
