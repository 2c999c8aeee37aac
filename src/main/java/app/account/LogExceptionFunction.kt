/*
 * Passes a throwable to the logger's logException, for use as an error callback.
 */
package app.account

import app.log.Logger

class LogExceptionFunction(private val logger: Logger) : (Throwable) -> Unit
{
    override fun invoke(throwable: Throwable)
    {
        logger.logException(throwable)
    }
}
