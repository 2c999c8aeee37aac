/*
 * The content type is stored in the fragment arguments as the enum name and is read back on every
 * access. startLoading picks one of three paths: recordings through RecordingsViewModel, movies
 * through a HomeSlidersPresenter built by MoviesFactory, and every other type through the base
 * page's startLoading. For that last path, loadRows is overridden to supply the rows. Loaded
 * content is turned into rows with the same card presenter, and errors go to showError.
 */
package content

import androidx.core.os.bundleOf
import androidx.leanback.widget.Row
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseViewModel
import app.channels.GetChannelListOnceUseCase
import app.di.AppComponent
import app.epg.LastShowsLoader
import app.epg.MoviesSectionSlidersUseCase
import app.home.sections.RowsPage
import app.home.sections.TitleCardPresenter
import app.home2.HomeSlidersPresenter
import app.recordings.RecordingsViewModel
import app.viewmodel.observeEvents
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.Slider
import core.ContentType
import io.reactivex.rxjava3.core.Single
import yc.AnalyticsEvents

/**
 * A page of one kind of content. Movies show the movies section's sliders and the last shows of
 * the movies category, a row per group; series and TV shows the same of their category (the
 * corner's sliders, then the last shows); recordings show the user's watch later, addons, pending
 * and recorded groups, a row per group.
 */
class ContentFragment : RowsPage() {

    /**
     * Throws if the fragment was not built by create: !! fails when the key is missing, and
     * valueOf fails on an unknown name.
     */
    val contentType: ContentType
        get() = ContentType.valueOf(requireArguments().getString(CONTENT_TYPE_KEY)!!)

    /** Series and TV shows: the sliders of their category's corner, then its last shows by group. */
    override fun loadRows(component: AppComponent): Single<List<Row>> {
        // Types with no category, here Recordings and Movies, produce an empty list of rows.
        val category = categoryOf(contentType) ?: return Single.just(emptyList())
        // The factories' results are cast to concrete use cases; a different type throws
        // ClassCastException.
        val sliders = component.channelMetadataFactory.get() as MoviesSectionSlidersUseCase
        val lastShows = component.channelUseCaseFactory.get() as LastShowsLoader
        val channels = component.entitlementsFactory.get() as GetChannelListOnceUseCase
        // The channel names are loaded first. Then sliders and last shows load together, and zip
        // waits for both. A slider error turns into an empty list, but a last-shows error fails
        // the whole Single.
        return channels(true).map(HomeSlidersPresenter.ChannelNamesMapper).flatMap { names ->
            Single.zip(sliders(names, category).onErrorReturnItem(emptyList()), lastShows.loadLastShows(category)) { found, shows ->
                rowsOf(BaseViewModel.SectionContent(found, shows.associateBy { it.id }))
            }
        }
    }

    override fun startLoading(component: AppComponent) {
        // Recordings are checked first because they use their own view model and not the sliders
        // path.
        if (contentType == ContentType.Recordings) {
            val recordings = ViewModelProvider(this, component.getViewModelFactory())[RecordingsViewModel::class.java]
            // Observing with viewLifecycleOwner ends the observation when the view is destroyed,
            // so this must run after the view exists.
            recordings.recordings.observe(viewLifecycleOwner) { groups -> showRows(recordingRows(groups)) }
            recordings.errorEvents.observeEvents(viewLifecycleOwner) { error -> showError(error) }
            recordings.loadRecordings()
            return
        }
        // Series and TVShows reach the base page here.
        if (contentType != ContentType.Movies) {
            super.startLoading(component)
            return
        }
        // ViewModelProvider reuses an existing presenter for this fragment; MoviesFactory is only
        // asked when none exists yet.
        val presenter = ViewModelProvider(this, MoviesFactory(component))[HomeSlidersPresenter::class.java]
        presenter.homeContent.observeEvents(viewLifecycleOwner) { content -> showRows(rowsOf(content)) }
        presenter.errorEvents.observeEvents(viewLifecycleOwner) { error -> showError(error) }
        presenter.loadHomeContent()
    }

    /** A row per group, under the title the grouping gave it. */
    private fun recordingRows(groups: List<LastShows>): List<Row> =
        groups.mapIndexed { index, group -> row(index.toLong(), group.groupBySpec.icon, cardPresenter(), group.events) }

    /**
     * An Event card shows its title and channel name, and a Slider card its title and description.
     * Any other item shows its toString with no second line.
     */
    private fun cardPresenter() = TitleCardPresenter { item ->
        when (item) {
            is Event -> Pair(item.title, item.channelName)
            is Slider -> Pair(item.title, item.description)
            else -> Pair(item.toString(), null)
        }
    }

    /**
     * The slider row gets id 0 and an empty title, and exists only if a non-null slider remains.
     * Groups without events are dropped and the rest are numbered from 1. With sliders present and
     * groups A (3 events), B (0) and C (1), the ids are 0, then 1 for A and 2 for C.
     */
    private fun rowsOf(content: BaseViewModel.SectionContent): List<Row> {
        val presenter = cardPresenter()
        val sliders = content.sliders.filterNotNull()
        val sliderRow = if (sliders.isEmpty()) emptyList() else listOf(row(0L, "", presenter, sliders))
        return sliderRow + content.lastShows.values.filter { it.events.isNotEmpty() }.mapIndexed { index, shows ->
            row(index + 1L, shows.title.orEmpty(), presenter, shows.events)
        }
    }

    /**
     * Selecting an item that is neither an Event nor a Slider sends no analytics event.
     */
    override fun eventFor(item: Any): AnalyticsEvents? = when (item) {
        is Event -> AnalyticsEvents.EventSelected(item)
        is Slider -> AnalyticsEvents.SliderSelected(item)
        else -> null
    }

    /**
     * Ignores modelClass and always builds a HomeSlidersPresenter, so the unchecked cast is only
     * valid for that class.
     */
    private class MoviesFactory(private val component: AppComponent) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeSlidersPresenter(
                component.channelMetadataFactory.get() as MoviesSectionSlidersUseCase,
                component.channelUseCaseFactory.get() as LastShowsLoader,
                component.playerStateProvider.get(),
                component.entitlementsFactory.get() as GetChannelListOnceUseCase,
                component.eventTrackerProvider.get(),
                component.commonProvider.get(),
            ) as T
        }
    }

    companion object {
        const val CONTENT_TYPE_KEY = "content_type"

        /** The backend's category of a kind of content loaded by category (series, TV shows). */
        fun categoryOf(type: ContentType): MediaCategory.Names? = when (type) {
            ContentType.Series -> MediaCategory.Names.Series
            ContentType.TVShows -> MediaCategory.Names.Programas
            else -> null
        }

        @JvmStatic
        fun create(type: ContentType): ContentFragment = ContentFragment().apply {
            // The enum name is stored so that contentType can rebuild the value with valueOf.
            arguments = bundleOf(CONTENT_TYPE_KEY to type.name)
        }
    }
}
