package com.milevo.domain.common

import app.log.Logger
import io.reactivex.rxjava3.core.Completable

/**
 * Logs the end of one step of a use case: "op completed" when it completes, "op failed" and the
 * error when it fails. The error still reaches the subscriber.
 */
fun Completable.subscribeLogged(logger: Logger, useCase: String, op: String): Completable =
    doOnComplete { logger.log(useCase, "$op completed") }
        .doOnError { error ->
            logger.log(useCase, "$op failed - $error", Logger.LogLevel.ERROR)
            logger.logError(error)
        }
