package com.milevo.tvapp.provider

import android.app.SearchManager
import android.database.Cursor
import android.net.Uri
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvContentProviderTest {

    private fun AppUnderTest.query(text: String, limit: Int): List<Pair<String, String>> {
        val authority = application.getString(R.string.authorities)
        val provider = Robolectric.setupContentProvider(TvContentProvider::class.java, authority)
        val uri = Uri.parse("content://$authority/search_suggest_query?${SearchManager.SUGGEST_PARAMETER_LIMIT}=$limit")
        // The system asks on a binder thread, never on the main one
        val cursor: Cursor = Executors.newSingleThreadExecutor().submit<Cursor> { provider.query(uri, null, null, arrayOf(text), null) }.get()
        return cursor.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                Pair(it.getString(0), it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE)))
            }.toList()
        }
    }

    @Test
    fun queryGivesTheMatchingChannelsFirstThenTheShowsOnTheUsersChannels() = AppUnderTest().use { app ->
        app.startHome()
        val rows = app.query("CINE", 10)

        assertEquals(Pair("Cine Clasico", "vnd.android.cursor.item/channel"), rows.first())
        val shows = rows.drop(1)
        assertTrue(rows.toString(), shows.isNotEmpty())
        assertTrue(rows.toString(), shows.all { it.second == "vnd.android.cursor.item/program" && it.first.contains("cine", true) })
    }

    @Test
    fun limitOneLooksUpOneChannelByItsNormalizedName() = AppUnderTest().use { app ->
        app.startHome()

        assertEquals(listOf(Pair("Noticias 24", "vnd.android.cursor.item/channel")), app.query("noticias-24", 1))
        // No channel of that name: the failed lookup gives an empty answer
        assertEquals(emptyList<Pair<String, String>>(), app.query("radio", 1))
    }

    @Test
    fun aNumberMatchesTheChannelsDialNotItsName() = AppUnderTest().use { app ->
        app.startHome()

        assertEquals(listOf("Deporte 1"), app.query("3", 10).map { it.first })
    }
}
