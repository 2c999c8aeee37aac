/*
 * Robolectric tests of TvContentProvider's search suggestions and of the links that lead back into
 * the app. The suggestions helper sets up the provider under the app's authority, queries it from
 * a worker thread and reads four columns from each row. The tests check ranking, lookup by
 * normalized name with limit 1, and matching by number. The last test rebuilds intents from
 * suggestions and links, starts the launcher with each one and waits for home to show details or
 * the player. Each test starts home first, through a harness that is closed when the test ends.
 */
package com.milevo.tvapp.provider

import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.home.HomeActivity
import details.DetailsFragment
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvContentProviderTest {

    /**
     * Keeps only the title and content type of each suggestion.
     */
    private fun AppUnderTest.query(text: String, limit: Int): List<Pair<String, String>> =
        suggestions(text, limit).map { Pair(it[0], it[1]) }

    /** The suggestions' title, content type, intent action and intent data. */
    private fun AppUnderTest.suggestions(text: String, limit: Int): List<List<String>> {
        val authority = application.getString(R.string.authorities)
        // Registers the provider under the authority from resources, which is the one the query
        // URI names.
        val provider = Robolectric.setupContentProvider(TvContentProvider::class.java, authority)
        // The limit is passed as SearchManager's limit parameter, and the search text goes in as
        // the selection argument.
        val uri = Uri.parse("content://$authority/search_suggest_query?${SearchManager.SUGGEST_PARAMETER_LIMIT}=$limit")
        // The system asks on a binder thread, never on the main one
        val cursor: Cursor = Executors.newSingleThreadExecutor().submit<Cursor> { provider.query(uri, null, null, arrayOf(text), null) }.get()
        return cursor.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                listOf(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                    SearchManager.SUGGEST_COLUMN_INTENT_ACTION, SearchManager.SUGGEST_COLUMN_INTENT_DATA)
                    .map { column -> it.getString(it.getColumnIndexOrThrow(column)) }
            }.toList()
        }
    }

    @Test
    fun queryGivesTheMatchingChannelsFirstThenTheShowsOnTheUsersChannels() = AppUnderTest().use { app ->
        app.startHome()
        val rows = app.query("CINE", 10)

        // The matching channel comes first. The rest must all be programmes whose title contains
        // "cine" in any letter case.
        assertEquals(Pair("Cine Clasico", "vnd.android.cursor.item/channel"), rows.first())
        val shows = rows.drop(1)
        assertTrue(rows.toString(), shows.isNotEmpty())
        assertTrue(rows.toString(), shows.all { it.second == "vnd.android.cursor.item/program" && it.first.contains("cine", true) })
    }

    @Test
    fun limitOneLooksUpOneChannelByItsNormalizedName() = AppUnderTest().use { app ->
        app.startHome()

        // "noticias-24" finds "Noticias 24", so the limit-1 lookup compares names after
        // normalizing them.
        assertEquals(listOf(Pair("Noticias 24", "vnd.android.cursor.item/channel")), app.query("noticias-24", 1))
        // No channel of that name: the failed lookup gives an empty answer
        assertEquals(emptyList<Pair<String, String>>(), app.query("radio", 1))
    }

    @Test
    fun aNumberMatchesTheChannelsDialNotItsName() = AppUnderTest().use { app ->
        app.startHome()

        // "3" finds only "Deporte 1", so a number is matched against the dial, not against names
        // that contain it.
        assertEquals(listOf("Deporte 1"), app.query("3", 10).map { it.first })
    }

    @Test
    fun picksOfTheSystemSearchACardsLinkAndAChannelLinkOpenTheirScreenFromOutside() = AppUnderTest().use { app ->
        app.startHome()
        val packageManager = app.application.packageManager
        // Checks that the intent reaches the launcher, either named directly or by resolution. It
        // then runs the launcher, waits for the intent it starts, checks that it is home, and
        // builds that home screen.
        fun open(intent: Intent): HomeActivity {
            assertEquals(MainActivityTVup::class.java.name, intent.component?.className
                ?: packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name)
            val launcher = Robolectric.buildActivity(MainActivityTVup::class.java, intent).setup().get()
            val home = checkNotNull(app.awaitMain { shadowOf(launcher).nextStartedActivity })
            assertEquals(HomeActivity::class.java.name, home.component?.className)
            return Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        }
        // the system search hands a picked suggestion to the activity with the searchable meta-data
        val search = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_SEARCH).setPackage(app.application.packageName), PackageManager.GET_META_DATA
        ).single().activityInfo
        assertEquals(R.xml.searchable, search.metaData.getInt("android.app.searchable"))
        val suggestions = app.suggestions("CINE", 10)
        // The intent is built from the first suggestion of the given type, with its action and
        // data columns, and is addressed to the searchable activity.
        val picked = { type: String -> suggestions.first { it[1] == type }.let { Intent(it[2], Uri.parse(it[3])).setClassName(search.packageName, search.name) } }
        // a picked programme goes to the launcher: an app link (as a card's), or its channel's URI when live
        val programme = picked("vnd.android.cursor.item/program")
        // android.media.tv is the TvContract authority, used when the programme is live.
        assertTrue(programme.dataString, programme.data!!.scheme == "tvapp" || programme.data!!.authority == "android.media.tv")
        // a home-screen card's intent URI (RowUpdateAction) is found by the system and opens the event's details
        val event = "ch-cine-clasico@${java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(1)}T12:00"
        // URI_INTENT_SCHEME parses the link the same way the system does for a home-screen card.
        val card = Intent.parseUri("tvapp://com.milevo.tivify.app.tv.provider/vod/$event", Intent.URI_INTENT_SCHEME)
        assertNotNull(open(card).let { home -> app.awaitMain { home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG) } })
        // a picked channel (a TvContract channel URI) and a channel link play the channel
        assertNotNull(open(picked("vnd.android.cursor.item/channel")).let { home -> app.awaitMain { home.isPlayerVisible.takeIf { it } } })
        // A channel link names the channel by its slug in the path.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tvapp://com.milevo.tivify.app.tv.provider/channel/cine-clasico"))
        assertNotNull(open(link).let { home -> app.awaitMain { home.isPlayerVisible.takeIf { it } } })
    }
}
