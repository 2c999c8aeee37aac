/*
 * Logs a checkLogin failure under the CheckLoginUseCase tag at ERROR level, then hands the
 * throwable itself to the same logger's logError.
 */
package app.home

import app.log.Logger

class CheckLoginErrorConsumer(
    val checkLoginUseCase: CheckLoginUseCase
) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        checkLoginUseCase.logger.log(
            "CheckLoginUseCase",
            "error on calling on checkLogin(): ${throwable.message}", Logger.LogLevel.ERROR
        )
        checkLoginUseCase.logger.logError(throwable)
    }
}
