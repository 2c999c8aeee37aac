/*
 * Builds the home rows from the current user. The welcome loader runs on the user, and its result
 * is zipped with the user's channels. SliderListMerger then merges them into one result, which
 * becomes at most two rows: welcome and highlights. Selecting a slider yields a SliderSelected
 * analytics event.
 */
package home

import androidx.leanback.widget.Row
import app.di.AppComponent
import app.epg.SliderListMerger
import app.epg.SliderSource
import app.epg.SlidersWithWelcomeLoader
import app.home.sections.RowsPage
import app.home.sections.TitleCardPresenter
import com.milevo.android.data.model.Slider
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.core.Single
import platform.DefaultPlatformProvider
import yc.AnalyticsEvents

/**
 * The home page: the welcome sliders, then the user's sliders that may be shown.
 */
class HomePage : RowsPage() {

    /**
     * A new SliderSource and welcome loader are built on each call, so nothing is kept between
     * loads. An error from getUser or userChannels fails the returned Single.
     */
    override fun loadRows(component: AppComponent): Single<List<Row>> {
        val userRepository = component.contentRepositoryProvider.get()
        val sliderSource = SliderSource(component.h(), DefaultPlatformProvider())
        val welcomeLoader = SlidersWithWelcomeLoader(sliderSource)
        return userRepository.getUser()
            .flatMap { user ->
                @Suppress("UNCHECKED_CAST")
                welcomeLoader.apply(user) as Single<Any>
            }
            .zipWith(userRepository.userChannels()) { sliders, channels ->
                SliderListMerger(sliderSource, channels).apply(sliders) as SliderSource.Result
            }
            .map { result -> rowsOf(result) }
    }

    private fun rowsOf(result: SliderSource.Result): List<Row> {
        // One presenter serves both rows; it shows each item's title and description, and expects
        // every item to be a Slider.
        val presenter = TitleCardPresenter { item -> (item as Slider).let { Pair(it.title, it.description) } }
        // An empty list gives no row. With only highlights, a single row appears; with neither,
        // the result is an empty list.
        return listOfNotNull(
            result.welcomeSliders.takeIf { it.isNotEmpty() }
                ?.let { row(WELCOME_ROW_ID, getString(R.string.home_row_welcome), presenter, it) },
            result.sliders.takeIf { it.isNotEmpty() }
                ?.let { row(SLIDERS_ROW_ID, getString(R.string.home_row_highlights), presenter, it) },
        )
    }

    /**
     * Items that aren't a Slider give null, so no analytics event is sent for them.
     */
    override fun eventFor(item: Any): AnalyticsEvents? = (item as? Slider)?.let { AnalyticsEvents.SliderSelected(it) }

    companion object {
        const val WELCOME_ROW_ID = 0L
        const val SLIDERS_ROW_ID = 1L
    }
}
