/*
 * Robolectric tests that drive the search screen through AppUnderTest. Each test opens the screen
 * with the search key over the home activity and types by clicking the on-screen keyboard's key
 * views. It then checks the typed text, the suggestions, the two result grids and the requests the
 * backend logged. Results arrive asynchronously, so every check waits in awaitMain for the UI to
 * reach the expected state. The last steps follow a picked result into the details screen or the
 * player.
 */
package com.milevo.tvapp.view.search

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.uicomponents.keyboard.TvUpKeyboard
import details.DetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.AutoCompleteRVAdapter

@RunWith(RobolectricTestRunner::class)
class AdvancedSearchFragmentTest {

    /** The search screen as the remote's search key opens it over the home screen. */
    private fun AppUnderTest.openSearch(): Pair<HomeActivity, AdvancedSearchFragment> {
        val home = startHome()
        // A full press, down then up, goes through the window's decor view, so the activity's own
        // key handling sees it as it would see a press on the remote.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { home.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_SEARCH)) }
        // The fragment must be resumed as well as added. If the block never yields it, awaitMain
        // gives null and checkNotNull fails with the message.
        val fragment = awaitMain { home.supportFragmentManager.fragments.filterIsInstance<AdvancedSearchFragment>().firstOrNull()?.takeIf { it.isResumed } }
        return Pair(home, checkNotNull(fragment) { "the search key opened no search" })
    }

    /**
     * Clicks the keys in the given order. It waits for each key view to exist and fails naming the
     * key that never appears.
     */
    private fun AppUnderTest.type(fragment: AdvancedSearchFragment, vararg keys: String) {
        // The keyboard is looked up once, because every key in the call lives in the same layout.
        val keyboard = fragment.requireView().findViewById<TvUpKeyboard>(R.id.keyboardLayout)!!
        keys.forEach { key -> checkNotNull(awaitMain { keyboard.keyView(key) }) { "no key $key" }.performClick() }
    }

    @Test
    fun typingGivesSuggestionsAndResultGridsAndPickingAShowOpensItsDetails() = AppUnderTest().use { app ->
        val (home, fragment) = app.openSearch()
        val view = fragment.requireView()

        app.type(fragment, "C", "I")
        assertEquals("CI|", view.findViewById<android.widget.TextView>(R.id.typedTextView)!!.text.toString())
        // Too short: nothing is asked of the backend
        app.awaitMain(500) { null }
        // The request log is the assertion message, so a failure shows what was sent.
        assertTrue(app.backend.requests().toString(), app.backend.requests().none { it.contains("/search") })

        // With the third letter the text becomes "CIN", which is long enough to bring suggestions
        // and results.
        app.type(fragment, "N")
        val suggestions = (view.findViewById<RecyclerView>(R.id.autocompleteResultsRV)!!.adapter as AutoCompleteRVAdapter)
        assertNotNull(app.awaitMain { suggestions.getSuggestions().takeIf { it.isNotEmpty() } })
        assertTrue(suggestions.getSuggestions().toString(), "Cine de madrugada" in suggestions.getSuggestions())

        val grids = view.findViewById<SearchResultGridsView>(R.id.searchResultGridsView)!!
        // Every event found must contain "cin" in its title, in any case.
        val shows = app.awaitMain { grids.items(SearchResultGridsView.Section.Events).takeIf { it.isNotEmpty() } }!!
        assertTrue(shows.toString(), shows.all { (it as Event).title!!.contains("cin", true) })
        // Exactly one channel matches.
        assertEquals(listOf("Cine Clasico"), grids.items(SearchResultGridsView.Section.Channels).map { (it as ChannelCardWithEvent).channel.title })

        val card = app.awaitMain { grids.grid(SearchResultGridsView.Section.Events).getChildAt(0) }!!
        // Picks the first show card.
        card.performClick()
        // The details screen is added even where its layout needs view classes this build lacks
        runCatching { app.awaitMain { home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG) } }
        // This check runs whatever the wait above threw.
        assertNotNull(home.supportFragmentManager.findFragmentByTag(DetailsFragment.TAG))
    }

    @Test
    fun aSearchThatFindsNothingShowsTheEmptyMessageAndBackspaceNeverSearchesAShorterText() = AppUnderTest().use { app ->
        val (_, fragment) = app.openSearch()
        val view = fragment.requireView()

        // "QXZ" matches nothing, so the empty-results message must become visible.
        app.type(fragment, "Q", "X", "Z")
        assertNotNull(app.awaitMain { view.findViewById<android.view.View>(R.id.emptyResultsTextView)!!.takeIf { it.visibility == android.view.View.VISIBLE } })
        // Searches counted so far, compared after the backspace.
        val searches = app.backend.requests().count { it == "GET /user/search" }

        view.findViewById<android.view.View>(R.id.keyboard_backspace_button)!!.performClick()
        // The block never yields a value, so this only waits out 500 ms and gives a search time to
        // be sent.
        app.awaitMain(500) { null }
        assertEquals("QX|", view.findViewById<android.widget.TextView>(R.id.typedTextView)!!.text.toString())
        // Going back to "QX" must not start another search.
        assertEquals(searches, app.backend.requests().count { it == "GET /user/search" })

        view.findViewById<android.view.View>(R.id.delete_all_button)!!.performClick()
        // Clearing everything shows only the cursor, with no wait needed.
        assertEquals("|", view.findViewById<android.widget.TextView>(R.id.typedTextView)!!.text.toString())
    }

    @Test
    fun pickingAChannelPlaysItAndTheSearchGivesWayToThePlayer() = AppUnderTest().use { app ->
        val (home, fragment) = app.openSearch()
        app.type(fragment, "C", "I", "N")
        val grids = fragment.requireView().findViewById<SearchResultGridsView>(R.id.searchResultGridsView)!!
        // Picks the first channel card.
        app.awaitMain { grids.grid(SearchResultGridsView.Section.Channels).getChildAt(0) }!!.performClick()

        assertNotNull(app.awaitMain { home.player()?.playbackManager?.playingChannel()?.takeIf { it.title == "Cine Clasico" } })
        // The player must be visible and the search fragment gone, both in the same check.
        assertNotNull(app.awaitMain { home.isPlayerVisible.takeIf { it && home.supportFragmentManager.fragments.none { it is AdvancedSearchFragment } } })
    }
}
