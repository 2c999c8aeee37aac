package app.home.sections

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.lifecycle.ViewModelProvider
import app.actions.Location
import app.di.AppComponent
import app.launcher.AppLauncher
import app.rx.applySchedulers
import base.BaseActivity
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.HomeActivity
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import yc.AnalyticsEvents

/**
 * A home page of rows loaded from the backend; what the user chooses goes to the home screen.
 */
abstract class RowsPage : RowsSupportFragment(), HostFragment.Page {

    private val rows = ArrayObjectAdapter(ListRowPresenter())
    private var loading: Disposable? = null

    /** The rows shown, once loaded. */
    val loadedRows: List<Row>
        get() = (0 until rows.size()).map { rows.get(it) as Row }

    /** Set when loading failed. */
    var loadError: Throwable? = null
        private set

    /** The menu of an event's actions, which a long press of OK on the event's card opens. */
    lateinit var eventActionsManager: EventActionsFragmentPresenter
        private set

    protected open fun loadRows(component: AppComponent): Single<List<Row>> = Single.just(emptyList())

    /** The event that choosing [item] reports, if any. */
    protected abstract fun eventFor(item: Any): AnalyticsEvents?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = rows
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ -> item?.let { choose(it) } }
        val c = (requireActivity() as BaseActivity).component() as AppComponent
        val shows = ViewModelProvider(this, c.viewModelFactoryProvider.get())[ShowsViewModel::class.java]
        eventActionsManager = EventActionsFragmentPresenter(
            this, requireActivity().supportFragmentManager, shows, Location.ShowsTracking(javaClass.simpleName),
            c.commonProvider.get(), c.playerStateProvider.get(), c.b(), c.userStateProvider.get(),
            c.tvAdManagerProvider.get(), AppLauncher(requireActivity()), R.id.main_fragment_dock, c.deviceInfoProvider.get()
        )
        // A long press of OK on the selected card of an event opens the event's menu.
        onItemViewSelectedListener = OnItemViewSelectedListener { card, item, _, _ ->
            card?.view?.setOnLongClickListener((item as? Event)?.let { event ->
                View.OnLongClickListener { eventActionsManager.showActions(event, it, eventActionsManager.location); true }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLoading((requireActivity() as BaseActivity).component() as AppComponent)
    }

    /** Loads the rows with [loadRows]; a page whose rows come another way loads them itself. */
    protected open fun startLoading(component: AppComponent) {
        val logger = component.commonProvider.get()
        loading = loadRows(component)
            .applySchedulers(component.eventTrackerProvider.get())
            .subscribe({ loaded -> showRows(loaded) }, { error ->
                logger.logError(error)
                showError(error)
            })
    }

    protected fun showRows(loaded: List<Row>) {
        rows.setItems(loaded, null)
        if (loaded.isEmpty()) (parentFragment as? HostFragment)?.onChildEmpty()
    }

    protected fun showError(error: Throwable) {
        loadError = error
        (parentFragment as? HostFragment)?.onChildEmpty()
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    /** Reports the choice of [item] to the home screen. */
    open fun choose(item: Any) {
        val event = eventFor(item) ?: return
        (activity as? HomeActivity)?.homeEvents?.invoke(event)
    }

    protected fun row(id: Long, title: String, presenter: Presenter, items: List<Any>): ListRow =
        ListRow(HeaderItem(id, title), ArrayObjectAdapter(presenter).apply { addAll(0, items) })
}
