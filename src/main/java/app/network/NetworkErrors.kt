package app.network

import retrofit2.HttpException

/** A 404 from the backend, or a lookup that found nothing. */
fun Throwable.isNotFound(): Boolean =
    (this is HttpException && code() == 404) || this is NoSuchElementException
