package logging

import app.log.Logger
import app.viewmodel.DisposableViewModel

/**
 * View model of the diagnostics screen; it holds only the logger.
 */
class LogForwarder(val logger: Logger) : DisposableViewModel(logger)
