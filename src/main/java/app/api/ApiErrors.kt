package app.api

import com.milevo.android.data.network.exception.ForbiddenAccountStateException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException

/**
 * The errors the repositories pass on: a 403 becomes ForbiddenAccountStateException with the
 * backend's error type; any other HTTP error stays a retrofit2.HttpException, and a failed
 * connection its IOException (shown as the connection error, with Retry).
 */
fun mapApiError(error: Throwable): Throwable = when {
    error is HttpException && error.code() == 403 ->
        ForbiddenAccountStateException(AccessTokenInterceptor.errorType(error.response()?.errorBody()?.string()))
    else -> error
}

fun <T : Any> Single<T>.mapApiErrors(): Single<T> = onErrorResumeNext { Single.error(mapApiError(it)) }

fun Completable.mapApiErrors(): Completable = onErrorResumeNext { Completable.error(mapApiError(it)) }
