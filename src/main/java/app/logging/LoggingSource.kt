package app.logging

import app.log.Logger

/**
 * Holds only the logger.
 */
class LoggingSource(val logger: Logger)
