/*
 * Hosts the Leanback browse screen, whose header menu lists MenuPageRow entries; PageFactory turns
 * each row id into a page fragment and records it in currentPage. View creation adds a hamburger
 * image and a MenuContainerView behind the browse content. onViewCreated then makes this fragment
 * the presenter of an EventActionsViewModel, subscribes its observers and starts two tracked
 * streams. An auto-refresh timer lives in the view model's refreshDisposable. onStart, onResume
 * and menu focus start it, while onStop, onDestroyView and onDetach cancel it. ChildFocusListener
 * wraps the frame's own focus listener and switches the header highlight on and off.
 */
package com.milevo.tvapp.view.home.menu

import morecontent.MoreContentFragment
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.ArrayObjectAdapter
import com.milevo.tvapp.view.leanback.menu.MenuHeaderPresenterSelector
import androidx.lifecycle.ViewModelProvider
import com.milevo.android.data.model.User
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.leanback.menu.MenuPageRow
import content.ContentFragment
import base.BaseActivity
import core.ContentType
import details.DetailsPresenter
import device.TvChecks
import app.di.AppComponent
import io.reactivex.rxjava3.core.Observable
import eventactions.flush
import focus.CompleteHandler
import focus.ErrorHandler
import focus.ErrorLogger
import focus.FocusMapper
import focus.FocusRowListener
import focus.LogConsumer
import focus.LogNextConsumer
import focus.PageObserver
import focus.RefreshObserver
import fragments.findVisibleFragment
import guide.GuidePage
import home.HomePage
import io.reactivex.rxjava3.kotlin.subscribeBy
import live.LivePage
import app.log.Logger
import navigation.Navigator
import placeholder.PlaceholderFragment
import app.rx.applySchedulers as scheduleOn
import app.rx.applySchedulers as scheduleSingleOn
import sections.BackHandler
import app.home.sections.ChildSection
import app.home.sections.FocusHighlightFragment
import app.home.sections.HomeSectionFragment
import app.home.sections.HostFragment
import app.home.sections.RouteSource
import app.home.sections.RowsFragment
import app.image.ImageLoader
import ui.MenuContainerView
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeEvents
import views.fadeVisibility
import javax.inject.Inject

/**
 * Acts as the view model's presenter, so the view model can ask it to pop the back stack.
 */
class HomeMenuFragment : BrowseSupportFragment(), EventActionsViewModel.EventActionsPresenter {
    lateinit var menuHamburger: ImageView
    private lateinit var menuHelper: ImageLoader

    /**
     * Row adapter using DetailsPresenter, installed as the browse adapter in onCreate.
     */
    var rowsAdapter: ArrayObjectAdapter? = null
    lateinit var homeMenuViewModel: EventActionsViewModel
    var menuContainer: MenuContainerView? = null
    /**
     * Header position to select on resume, read from the "starting_index" argument; -1 means no
     * forced selection.
     */
    var startingIndex = -1
    /**
     * When true, neither onStart nor header focus starts the auto-refresh timer.
     */
    var forceVisibility = false
    /**
     * Gates auto refresh in onStart and the header highlight in the focus listener, and is passed
     * to the hamburger's fadeVisibility.
     */
    var menuHidden = false
    /**
     * Consumed once in onResume, which clears it and then starts the refresh timer.
     */
    var pendingRefresh = false
    /**
     * Last fragment returned by PageFactory, which is null for an unknown row id; used for the
     * recordings check, back handling and flushing.
     */
    var currentPage: Fragment? = null

    @Inject lateinit var globalViewModelFactory: GlobalViewModelFactory
    @Inject lateinit var mProgressBarManager: ProgressBarManager
    @Inject lateinit var logger: Logger
    @Inject lateinit var navigator: Navigator

    /**
     * The headers fragment carries rowSelectionListener; Kotlin runs that property's initializer
     * at construction, so it is set before the base class asks for headers.
     */
    override fun onCreateHeadersSupportFragment(): HeadersSupportFragment {
        return FocusHighlightFragment().apply {
            savedListener = rowSelectionListener
        }
    }

    private val rowSelectionListener = MenuHeaderListener(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity whose component is an AppComponent, or the casts throw.
        val component = (context as BaseActivity).appComponent() as AppComponent
        menuHelper = component.imageLoader()
        // Fills the @Inject fields, which onViewCreated, onDestroyView and onDetach rely on.
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headersState = BrowseSupportFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        rowsAdapter = ArrayObjectAdapter(DetailsPresenter())
        adapter = rowsAdapter
        // Makes the browse fragment build each MenuPageRow's main page through
        // PageFactory.createFragment.
        mainFragmentRegistry.registerFragment(MenuPageRow::class.java, PageFactory())
        // The fragment must be created with an arguments bundle; the !! throws otherwise.
        startingIndex = arguments!!.getInt("starting_index", -1)
        forceVisibility = arguments!!.getBoolean("force_visibility")
        enableMainFragmentScaling(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val viewGroup = view as ViewGroup
        val hamburgerView = ImageView(context)
        // Off TV the icon is drawn at 225 of 255 alpha, slightly translucent.
        if (!TvChecks.isTv()) {
            hamburgerView.imageAlpha = 225
        }
        // Starts fully transparent; the fadeVisibility call with menuHidden below decides what is
        // shown.
        hamburgerView.alpha = 0f
        hamburgerView.adjustViewBounds = true
        hamburgerView.setImageResource(R.drawable.section_menu_close)
        // Wraps its width and fills the height, pinned to the start edge of the browse view.
        hamburgerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.START
        }
        menuHamburger = hamburgerView
        viewGroup.addView(hamburgerView)
        menuHamburger.fadeVisibility(menuHidden)
        return view
    }

    override fun onDestroyView() {
        logger.logEvent(Logger.UserProperty.ActiveScreenProperty("PlayerFragment"))
        // Stops the pending timer so it cannot complete after the view is gone.
        cancelRefresh()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Hides any progress bar and cancels the timer; cancelRefresh tolerates a view model that
        // was never created.
        mProgressBarManager.hide()
        cancelRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Restores the starting selection only when one was given, the headers are shown and the
        // recordings page is not in front.
        if (startingIndex >= 0 && isShowingHeaders && !isRecordingsPageShowing()) {
            setSelectedPosition(startingIndex, false)
        }
        if (pendingRefresh) {
            pendingRefresh = false
            startAutoRefresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // onViewCreated has already run by now, so the view model that startAutoRefresh reads is
        // set.
        if (!menuHidden && !forceVisibility) {
            startAutoRefresh()
        }
    }

    override fun onStop() {
        // Cancels before super.onStop so no refresh completes while stopped.
        cancelRefresh()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the main container dock take focus.
        view.findViewById<View>(R.id.browse_container_dock)!!.isFocusable = true
        val browseFrame = view.findViewById<BrowseFrameLayout>(R.id.browse_frame)!!
        // Wraps the frame's existing listener, so the default headers and rows focus handling
        // still runs through the delegate.
        browseFrame.onChildFocusListener = ChildFocusListener(browseFrame.onChildFocusListener, this)
        logger.logEvent(Logger.UserProperty.ActiveScreenProperty(TAG))
        if (TvChecks.isTv()) {
            requireView().background = ColorDrawable(Color.BLACK)
        }
        val context = requireContext()
        // Inserted at child index 0 so it is drawn beneath the browse views; off TV it is 96%
        // opaque.
        val col = MenuContainerView(context)
        if (!TvChecks.isTv()) {
            col.alpha = 0.96f
        }
        (this.view as ViewGroup).addView(col, 0)
        menuContainer = col
        setBrowseTransitionListener(FocusRowListener(this))
        setHeaderPresenterSelector(MenuHeaderPresenterSelector())
        // View model scoped to this fragment and built by the injected factory.
        homeMenuViewModel = ViewModelProvider(this, globalViewModelFactory).get(EventActionsViewModel::class.java)
        val viewModel = homeMenuViewModel
        viewModel.presenter = this
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.menuEvents.observeEvents(viewLifecycleOwner, MenuEventsObserver(this))
        viewModel.pageChanges.observeEvents(viewLifecycleOwner, PageObserver(this))
        viewModel.refreshChanges.observeEvents(viewLifecycleOwner, RefreshObserver(this))
        viewModel.load()
        // Fetches all data, maps it through FocusMapper, logs errors with LogConsumer and hands
        // the result to ErrorHandler; the view model tracks the subscription.
        viewModel.track(
            viewModel.dataSource.repository.fetchAll().map(FocusMapper).scheduleSingleOn(viewModel.scheduler)
                .subscribeBy(
                    onError = LogConsumer(viewModel.logger),
                    onSuccess = ErrorHandler(viewModel, context)
                )
        )
        // Each status emission goes to CompleteHandler and errors are logged; this subscription is
        // tracked as well.
        viewModel.track(
            viewModel.statusSource.observe().scheduleOn(viewModel.scheduler)
                .subscribeBy(
                    onError = LogNextConsumer(viewModel.logger),
                    onNext = CompleteHandler(viewModel)
                )
        )
    }

    /**
     * Disposes the refresh timer if one is live and clears the reference; it does nothing if the
     * view model was never initialized, and repeated calls are harmless.
     */
    fun cancelRefresh() {
        if (::homeMenuViewModel.isInitialized) {
            val viewModel = homeMenuViewModel
            viewModel.refreshDisposable?.let { disposable ->
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
            viewModel.refreshDisposable = null
        }
    }

    /**
     * Needs homeMenuViewModel initialized, or the lateinit read throws. Each call starts a
     * one-shot timer of refreshInterval.first units of refreshInterval.second, and
     * RefreshCompletion runs when it fires.
     */
    fun startAutoRefresh() {
        val viewModel = homeMenuViewModel
        val interval = EventActionsViewModel.refreshInterval
        val disposable = Observable.timer(interval.first, interval.second)
            .scheduleOn(viewModel.scheduler)
            .subscribeBy(
                onError = ErrorLogger(viewModel.logger),
                onComplete = RefreshCompletion(viewModel)
            )
        // Replace any running refresh with the new one
        viewModel.refreshDisposable?.let { previous ->
            if (!previous.isDisposed) {
                previous.dispose()
            }
        }
        viewModel.refreshDisposable = disposable
    }

    /**
     * True only when the view model exists, the current user's content is an active User and the
     * visible page is the recordings list.
     */
    fun isRecordingsPageShowing(): Boolean {
        if (!::homeMenuViewModel.isInitialized) {
            return false
        }
        return homeMenuViewModel.currentUser.value?.let { user ->
            (user.content as User?)?.isActive == true && findRecordingsFragment(currentPage)
        } ?: false
    }

    /**
     * The page must be added before its childFragmentManager is read; the visible child must be a
     * ContentFragment of type Recordings, otherwise false.
     */
    private fun findRecordingsFragment(_currentPage: Fragment?): Boolean {
        return _currentPage?.takeIf { it.isAdded }?.childFragmentManager?.let { findVisibleFragment(it) }
            ?.takeIf { it is ContentFragment }?.let {
                (it as ContentFragment).contentType == ContentType.Recordings
            } ?: false
    }

    /**
     * Only a HostFragment page has event actions to flush; other pages are ignored.
     */
    fun flushEventActions() {
        val childFragment = currentPage as? HostFragment
        childFragment?.let { it.eventActionsManager.flush() }
    }

    /**
     * Pops every entry down to and including the one named "HomeMenuFragment", only while added;
     * an IllegalStateException from the manager, for example after state is saved, is logged
     * instead of thrown.
     */
    override fun popBackStack() {
        try {
            if (isAdded) {
                parentFragmentManager.popBackStack("HomeMenuFragment", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } catch (ex: IllegalStateException) {
            logger.logError(ex)
        }
    }

    /**
     * True only if the current page is a BackHandler that reports the back press as handled.
     */
    fun canPopCurrentPage(): Boolean {
        return currentPage?.let {
            (it as? BackHandler)?.isBackHandled
        } ?: false
    }

    inner class PageFactory : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(row: Any?): Fragment? {
            val eventActionsRow = (row as MenuPageRow).content
            // The row id is truncated to Int. Ids 1 to 8 wrap a page provider in a HostFragment,
            // for example id 4 gives recordings. Id 9 gives a placeholder, 10 the settings section
            // host and 11 plain rows, and any other id gives null.
            val fragment: Fragment? = when (eventActionsRow.id.toInt()) {
                1 -> HostFragment.create(HomePageProvider())
                2 -> HostFragment.create(LivePageProvider())
                3 -> HostFragment.create(GuidePageProvider())
                4 -> HostFragment.create(RecordingsPageProvider())
                5 -> HostFragment.create(MoviesPageProvider())
                6 -> HostFragment.create(SeriesPageProvider())
                7 -> HostFragment.create(TvShowsPageProvider())
                8 -> HostFragment.create(AccountPageProvider())
                9 -> PlaceholderFragment()
                10 -> HomeSectionFragment.create(ChildProviderFactory())
                11 -> RowsFragment()
                else -> null
            }
            // Overwritten on every creation, so an unknown id leaves currentPage null.
            currentPage = fragment
            return fragment
        }
    }

    /**
     * Each provider below builds a fresh page instance on every createPage call.
     */
    internal class HomePageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return HomePage()
        }
    }

    internal class LivePageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return LivePage()
        }
    }

    internal class GuidePageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return GuidePage()
        }
    }

    internal class RecordingsPageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return ContentFragment.create(ContentType.Recordings)
        }
    }

    internal class MoviesPageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return ContentFragment.create(ContentType.Movies)
        }
    }

    internal class SeriesPageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return ContentFragment.create(ContentType.Series)
        }
    }

    internal class TvShowsPageProvider : HostFragment.PageProvider {
        override fun createPage(): HostFragment.Page {
            return ContentFragment.create(ContentType.TVShows)
        }
    }

    internal class AccountPageProvider : HostFragment.PageProvider {

        override fun createPage(): HostFragment.Page {
            return MoreContentFragment()
        }
    }

    /**
     * Supplies the settings screen as the child route of the section host created for row id 10.
     */
    internal class ChildProviderFactory : RouteSource {
        override fun createRoute(): ChildSection {
            return app.settings.SettingsFragment()
        }
    }

    private class ChildFocusListener(private val delegate: BrowseFrameLayout.OnChildFocusListener, private val homeMenu: HomeMenuFragment) :
        BrowseFrameLayout.OnChildFocusListener {
        /**
         * Focus searches into descendants pass straight to the wrapped listener.
         */
        override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
            return delegate.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        }

        override fun onRequestChildFocus(child: View?, focused: View?) {
            // While recordings is showing, the page is marked menu-focused and the highlight is
            // shown, and the delegate is not called, so default focus handling is skipped.
            if (homeMenu.isRecordingsPageShowing()) {
                (homeMenu.currentPage as? HostFragment)?.setMenuFocused(true)
                (homeMenu.headersSupportFragment as? FocusHighlightFragment)?.showFocusHighlighter()
            } else {
                // Focus landing in the headers dock means the menu is being entered.
                val menuShown = child?.id == R.id.browse_headers_dock
                if (menuShown) {
                    if (!homeMenu.menuHidden) {
                        (homeMenu.headersSupportFragment as? FocusHighlightFragment)?.showFocusHighlighter()
                        homeMenu.apply {
                            // Refresh restarts only when a header item's text takes focus and
                            // visibility is not forced; each such focus replaces the running
                            // timer.
                            if (focused?.id == R.id.header_item_text && !forceVisibility) {
                                startAutoRefresh()
                            }
                        }
                    }
                } else {
                    (homeMenu.headersSupportFragment as? FocusHighlightFragment)?.hideFocusHighlighter()
                }
                // Outside the recordings case the wrapped listener still runs after the highlight
                // update.
                delegate.onRequestChildFocus(child, focused)
            }
        }
    }

    companion object {
        /**
         * Kept under code shrinking; it is logged as the active screen when the view is created.
         */
        @Keep
        const val TAG = "HomeMenuFragment"
    }
}
