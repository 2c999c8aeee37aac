package com.milevo.tvapp.playback

import app.home.Capability
import com.milevo.android.data.model.MinimalSourceInfo
import io.reactivex.rxjava3.core.Single

/**
 * Parental check run before a source plays.
 */
interface ParentalControlHandler {
    fun checkAccess(source: MinimalSourceInfo): Single<Result>

    /** The check of [capability]'s source. */
    fun get(capability: Capability): Single<Result> = checkAccess(capability.sourceInfo())

    sealed class Result {
        object Allowed : Result()
        /** Playing needs the parental PIN. */
        object PinRequired : Result()
    }
}
