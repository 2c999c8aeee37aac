/*
 * Works in three steps per run: readChannels takes one snapshot of the channel rows, createWork
 * then visits those rows strictly one after another, and for each row it fetches the events and
 * hands them to writePrograms, which wipes and rewrites that row's programs. A failure on any row
 * stops the rows after it, while rows already written keep their new programs. readChannels runs
 * on the scheduler from getBackgroundScheduler, since RxWorker subscribes to createWork there.
 */
package com.milevo.tvapp.work

import android.content.ContentValues
import android.content.Context
import android.media.tv.TvContract
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.epg.MediaRepoBridge
import app.log.Logger
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler as RxSchedulers

/**
 * Fills the programs of the app's channels in the TV input framework: for each channel row the
 * app owns in TvContract (its service id holds the channel id), the channel's events are fetched
 * and replace the channel's stored programs. A failed fetch is retried by WorkManager.
 */
class UpdateTIFEpgWork(
    context: Context,
    workerParams: WorkerParameters,
    val refresh: MediaRepoBridge,
    val scheduler: RxSchedulers,
    val logger: Logger,
) : RxWorker(context, workerParams) {

    /**
     * concatMapCompletable waits for one channel's fetch and write to finish before it starts the
     * next. With no channel rows the chain completes at once and the result is success. An error
     * from reading, fetching or writing is logged and becomes retry.
     */
    override fun createWork(): Single<Result> = Single.fromCallable { readChannels() }
        .flatMapObservable { Observable.fromIterable(it) }
        .concatMapCompletable { (rowId, channelId) ->
            refresh.mediaRepository.getEventsForChannel(channelId)
                .flatMapCompletable { events -> Completable.fromAction { writePrograms(rowId, events) } }
        }
        .doOnComplete { logger.log(TAG, "$TAG - workCompleted") }
        .doOnError { logger.logError(it) }
        .toSingleDefault(Result.success())
        .onErrorReturnItem(Result.retry())

    override fun getBackgroundScheduler(): Scheduler = scheduler.background()

    /** Pairs of (TvContract channel row id, app channel id) of the channels this app owns. */
    internal fun readChannels(): List<Pair<Long, String>> {
        val channels = ArrayList<Pair<Long, String>>()
        // A null cursor leaves the list empty; columns 0 and 1 follow the projection order.
        applicationContext.contentResolver.query(
            TvContract.Channels.CONTENT_URI,
            arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_SERVICE_ID),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a service id carry no app channel id, so they are left out.
                val channelId = cursor.getString(1) ?: continue
                channels.add(cursor.getLong(0) to channelId)
            }
        }
        return channels
    }

    internal fun writePrograms(channelRowId: Long, events: List<Event>) {
        val resolver = applicationContext.contentResolver
        // Programs are cleared before inserting. So an empty event list leaves the channel with
        // none, and events dropped by the filter below do not survive from an earlier run.
        resolver.delete(TvContract.buildProgramsUriForChannel(channelRowId), null, null)
        events.filter { it.startDate != null && it.endDate != null }.forEach { event ->
            val values = ContentValues().apply {
                put(TvContract.Programs.COLUMN_CHANNEL_ID, channelRowId)
                put(TvContract.Programs.COLUMN_TITLE, event.title ?: event.displayTitle)
                put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, event.synopsis)
                put(TvContract.Programs.COLUMN_POSTER_ART_URI, event.imageUrl)
                put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, event.startDate!!.time)
                put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, event.endDate!!.time)
            }
            resolver.insert(TvContract.Programs.CONTENT_URI, values)
        }
    }

    companion object {
        const val TAG = "UpdateTIFEpgWork"
    }
}
