package app.logging

import app.log.Logger

/**
 * Holds only the Logger and has no behaviour of its own.
 */
class LoggingSource(val logger: Logger)
