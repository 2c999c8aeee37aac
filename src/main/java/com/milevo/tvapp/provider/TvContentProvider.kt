/*
 * Serves search suggestions to system search through a read-only content provider. Each query
 * builds a ChannelSearcher from the application's dependency component. It uses the single name
 * lookup when the limit is 1 and the full channel and show search otherwise, then writes each
 * suggestion as a MatrixCursor row in SUGGEST_COLUMNS order. Search failures are logged and give
 * an empty cursor. Insert, update and delete always throw.
 */
package com.milevo.tvapp.provider

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.milevo.tvapp.TVUpApplication
import app.di.AppComponent
import app.epg.ChannelMediaDeps
import extensions.getIntQueryParameter
import app.log.Logger
import usecase.FindOneChannelByNameUseCase
import usecase.GetChannelsUseCase

class TvContentProvider : ContentProvider() {

    /**
     * Reassigned on every query; reading it before the first query throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvupSearch: ChannelSearcher

    lateinit var logger: Logger

    /**
     * One suggestion row. channelId, channelNumber and playbackPosition are never written to the
     * cursor.
     */
    data class SearchSuggestion(
        val channelId: String = "",
        val channelNumber: String? = null,
        val title: String? = null,
        val description: String? = null,
        val contentType: String? = null,
        val cardImage: String? = null,
        val intentAction: String? = null,
        val intentData: String? = null,
        val isLive: Boolean = false,
        val videoWidth: Int = 0,
        val videoHeight: Int = 0,
        val productionYear: String? = null,
        val durationMillis: Long = 0,
        val playbackPosition: Long = 0
    ) {
        /**
         * Used when lists of suggestions are logged, such as the channel match log in
         * ChannelSearcher.
         */
        override fun toString(): String {
            return "channelName: $channelId, channelNumber: $channelNumber, title: $title"
        }
    }

    /**
     * The provider only answers queries, so each write operation throws.
     */
    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        // Only paths that begin with /search_suggest_query report the suggestion MIME type; any
        // other URI gets null.
        if (uri.path?.startsWith("/search_suggest_query") != true) {
            return null
        }
        return SearchManager.SUGGEST_MIME_TYPE
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        throw UnsupportedOperationException()
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // initialize all services
        val appComponent = (context!!.applicationContext as TVUpApplication).appComponent()
        // The searcher and logger are built here on each query because onCreate does no setup. The
        // application must be TVUpApplication, or the cast throws.
        tvupSearch = ChannelSearcher(
            findOneChannelByName = FindOneChannelByNameUseCase(GetChannelsUseCase(appComponent.userRepositoryProvider.get(), appComponent.channelRepositoryProvider.get())),
            getChannelsUseCase = GetChannelsUseCase(
                appComponent.userRepositoryProvider.get(),
                appComponent.channelRepositoryProvider.get()
            ),
            eventUseCases = ChannelMediaDeps(
                appComponent.userRepositoryProvider.get(),
                appComponent.channelRepositoryProvider.get(),
                appComponent.searchRepository()
            ),
            resources = appComponent.stringProvider(),
            logger = appComponent.loggerProvider.get(),
        )
        // Serves this class's own log lines. Search errors go through the searcher's logger
        // instead.
        logger = appComponent.loggerProvider.get()

        val suggestions = ArrayList<SearchSuggestion>()
        // 10 is passed as the default. A limit of exactly 1 routes to searchByName, which returns
        // one channel.
        val limit = uri.getIntQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, 10)
        val action = uri.getIntQueryParameter("action", 1)
        // The search text is the first selection argument, or empty when selectionArgs is null.
        val query = selectionArgs?.get(0) ?: ""

        // If the search throws, addAll never runs, so the list stays empty and an empty cursor is
        // returned.
        try {
            suggestions.addAll(
                if (limit == 1) tvupSearch.searchByName(query)
                else tvupSearch.searchChannels(query, limit)
            )
        } catch (e: Exception) {
            tvupSearch.logger.logError(e)
        }

        logger.log("TVContentProvider", "query \u00b7 uri: $uri - ${selectionArgs?.contentToString()}", Logger.LogLevel.INFO)
        logger.log("TVContentProvider", "result size: ${suggestions.size}", Logger.LogLevel.INFO)

        val cursor = MatrixCursor(SUGGEST_COLUMNS, suggestions.size)
        // One list is reused for every row. It is cleared, then filled with eleven values whose
        // order must match SUGGEST_COLUMNS.
        val values = ArrayList<String?>()
        suggestions.forEach { suggestion ->
            values.apply {
                clear()
                add(suggestion.title)
                add(suggestion.description)
                add(suggestion.cardImage)
                add(suggestion.contentType)
                add(suggestion.intentAction)
                add(suggestion.intentData)
                add(if (suggestion.isLive) "1" else "0")
                // A zero size becomes a null cell; 1920 is written as "1920".
                add(if (suggestion.videoWidth == 0) null else suggestion.videoWidth.toString())
                add(if (suggestion.videoHeight == 0) null else suggestion.videoHeight.toString())
                add(suggestion.productionYear)
                // Channel rows carry -1, written as "-1". A 45-minute show gives "2700000".
                add(if (suggestion.durationMillis == 0L) null else suggestion.durationMillis.toString())
            }
            cursor.addRow(values)
        }
        return cursor
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    companion object {

        /**
         * The values added per row in query follow this order, so adding, removing or reordering a
         * column needs the same change there.
         */
        val SUGGEST_COLUMNS = arrayOf(
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_IS_LIVE,
            SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH,
            SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT,
            SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
            SearchManager.SUGGEST_COLUMN_DURATION
        )
    }

}
