package com.milevo.tvapp.work

import android.content.Context
import android.media.tv.TvContract
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.home.AppStateSource
import app.log.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler as RxSchedulers

/**
 * Refreshes the app state, then drops the app's TV input framework channels that are no longer
 * browsable (but not its preview channels), together with their programs. A failed refresh is retried by WorkManager.
 */
class UpdateTIFChannelsWork(
    context: Context,
    workerParams: WorkerParameters,
    val refresh: AppStateSource,
    val scheduler: RxSchedulers,
    val logger: Logger,
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> = refresh.getAppState()
        .andThen(Completable.fromAction { removeHiddenChannels() })
        .doOnComplete { logger.log(TAG, "$TAG - workCompleted") }
        .doOnError { logger.logError(it) }
        .toSingleDefault(Result.success())
        .onErrorReturnItem(Result.retry())

    override fun getBackgroundScheduler(): Scheduler = scheduler.background()

    /**
     * Deletes the app's channel rows whose browsable flag is off; returns how many went. Preview
     * (recommendation) channels stay: they are not browsable until the user approves them.
     */
    internal fun removeHiddenChannels(): Int {
        val resolver = applicationContext.contentResolver
        val hidden = ArrayList<Long>()
        resolver.query(
            TvContract.Channels.CONTENT_URI,
            arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_BROWSABLE, TvContract.Channels.COLUMN_TYPE),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getInt(1) == 0 && cursor.getString(2) != TvContract.Channels.TYPE_PREVIEW) hidden.add(cursor.getLong(0))
            }
        }
        hidden.forEach { id ->
            resolver.delete(TvContract.buildProgramsUriForChannel(id), null, null)
            resolver.delete(TvContract.buildChannelUri(id), null, null)
        }
        return hidden.size
    }

    companion object {
        const val TAG = "UpdateTIFChannelsWork"
    }
}
