/*
 * Signs a user into AppUnderTest, launches it and checks that RecordingsViewModel, made by the
 * app's own view model factory, loads a non-empty list of last shows.
 */
package app.recordings

import com.milevo.tvapp.AppUnderTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingsViewModelTest {

    private val app = AppUnderTest()

    @After
    fun tearDown() = app.close()

    @Test
    fun theLastShowsOfTheUsersChannelsLoad() {
        app.installedFromStore()
        app.signIn()
        app.launch()
        val viewModel = app.component.viewModelFactoryProvider.get().create(RecordingsViewModel::class.java)

        viewModel.loadLastShows(5)

        // The block returns the shows once posted, or rethrows a posted error so the case fails
        // with the load's own error instead of waiting out the timeout.
        val shows = app.awaitMain { viewModel.lastShows.value ?: viewModel.errorMessageLiveData.value?.let { throw it.peekContent() } }
        assertEquals(true, shows!!.isNotEmpty())
    }
}
