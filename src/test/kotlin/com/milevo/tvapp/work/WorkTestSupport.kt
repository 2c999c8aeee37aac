/*
 * Supplies what the worker tests need without a running WorkManager or system TV provider.
 * workerParameters builds parameters whose executors run work on the calling thread.
 * FakeTvProvider keeps each table as a list of column maps. Every provider call is routed by its
 * URI: the first path segment names the table, a second segment picks a row by _id, and a channel
 * query parameter picks rows by channel id. Row ids come from one counter shared by all tables.
 */
package com.milevo.tvapp.work

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.tv.TvContract
import android.net.Uri
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.Robolectric

/** Worker parameters for calling a worker's createWork() directly. */
fun workerParameters(): WorkerParameters {
    // Runs each submitted task synchronously on the calling thread, so work handed to these
    // executors has finished when the submitting call returns.
    val direct = Executor { it.run() }
    // The progress and foreground updaters throw, so a worker that reports either one fails the
    // test.
    return WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
        EmptyCoroutineContext, WorkManagerTaskExecutor(direct), NoWorkers,
        ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
        ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() },
    )
}

/**
 * Returns null for every class name, so these parameters carry a factory that creates no worker.
 */
private object NoWorkers : WorkerFactory() {
    override fun createWorker(appContext: android.content.Context, workerClassName: String, workerParameters: WorkerParameters) = null
}

/**
 * An in-memory stand-in for the system TV provider: tables "channel", "program" and
 * "preview_program", each row a map of column values; query returns the asked columns.
 */
class FakeTvProvider : ContentProvider() {
    val tables = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    private var nextId = 1L

    /**
     * Creates the table on first use, so reading a table nobody wrote gives an empty list that
     * later adds share.
     */
    fun rows(table: String) = tables.getOrPut(table) { mutableListOf() }

    /**
     * Ids come from one counter over all tables, starting at 1, so no two rows share an id; since
     * the values are put after _id, an _id pair in values would replace it.
     */
    fun add(table: String, vararg values: Pair<String, Any?>): Long {
        val id = nextId++
        rows(table).add(mutableMapOf<String, Any?>("_id" to id).apply { putAll(values) })
        return id
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // A null projection throws here. The cursor has exactly the asked columns in the asked
        // order, and a column a row lacks reads as null.
        val columns = projection!!
        val cursor = MatrixCursor(columns)
        matching(uri).forEach { row -> cursor.addRow(columns.map { row[it] }.toTypedArray()) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = uri.pathSegments[0]
        // Every key of the ContentValues becomes a column. The returned URI ends in the new id,
        // which matching later reads back as the second path segment.
        val id = add(table, *values!!.keySet().map { it to values.get(it) }.toTypedArray())
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // Removes exactly the rows a query with the same URI would return; selection and
        // selectionArgs are not used.
        val doomed = matching(uri)
        rows(uri.pathSegments[0]).removeAll(doomed)
        return doomed.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    private fun matching(uri: Uri): List<MutableMap<String, Any?>> {
        // A copy of the table, so delete can remove from the live list while holding this result.
        val rows = rows(uri.pathSegments[0]).toList()
        val channel = uri.getQueryParameter("channel")?.toLong()
        return when {
            // A row id in the path takes priority over the channel parameter: preview_program/5
            // picks only the row whose _id is 5.
            uri.pathSegments.size > 1 -> rows.filter { it["_id"] == uri.pathSegments[1].toLong() }
            // The parameter is parsed to a Long and compared with ==, so a row matches only if its
            // channel id was stored as a Long.
            channel != null -> rows.filter { it[TvContract.Programs.COLUMN_CHANNEL_ID] == channel }
            else -> rows
        }
    }

    companion object {
        /**
         * Registers a new provider under TvContract.AUTHORITY, so TvContract URIs resolved through
         * the application's content resolver reach it.
         */
        fun install(): FakeTvProvider =
            Robolectric.setupContentProvider(FakeTvProvider::class.java, TvContract.AUTHORITY)
    }
}
