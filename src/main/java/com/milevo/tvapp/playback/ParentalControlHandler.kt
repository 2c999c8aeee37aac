package com.milevo.tvapp.playback

import com.milevo.android.data.model.MinimalSourceInfo
import io.reactivex.rxjava3.core.Single

/**
 * Parental check run before a source plays.
 */
interface ParentalControlHandler {
    fun checkAccess(source: MinimalSourceInfo): Single<Result>

    sealed class Result {
        object Allowed : Result()
        /** Playing needs the parental PIN. */
        object PinRequired : Result()
    }
}
