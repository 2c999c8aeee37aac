/*
 * Shows an addon's content as browse rows, or a full-screen message when parental control blocks
 * it. onAttach pulls shared services from the activity's component. onViewCreated then reads the
 * addon arguments, binds BrabeMexViewModel, and either posts a blocking message or starts the
 * section fetch once per view model. The fetch result arrives through the sections LiveData, whose
 * observer turns promotions, channels and content rows into CornerRow entries on the root adapter.
 * Messages arrive through the message LiveData and are drawn into the rows container by
 * showMessage.
 */
package app.brabemex

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.ViewModelProvider
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.android.data.model.PresentationType
import com.milevo.tivify.app.tv.R
import app.home.AddonDetailCombiner
import app.home.AddonDetailLoader
import app.home.CornerSectionZipper
import app.home.CornerSectionSource as HomeContentSource
import gh.CornerRow
import app.tasks.MiscActionRunnable
import app.html.CarouselItemPresenterSelector
import app.rx.applySchedulers
import app.home.sections.HostFragment
import app.home.sections.MainRowsFragment
import base.BaseActivity
import base.observeFullScreenLoadingState
import base.observeLoadingState
import app.di.AppComponent
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.viewmodel.Event2
import app.viewmodel.observeEvents

class BrabeMexFragment : MainRowsFragment() {

    /**
     * Bundle keys under which the caller passes the addon id and the parental-control flag;
     * onViewCreated reads both.
     */
    companion object {
        private const val ARG_ADDON_ID = "addonId"
        private const val ARG_HAS_PARENTAL_CONTROL = "hasParentalControl"
    }

    /** Reference to the fragment ViewModel  */
    lateinit var brabeMexFragmentViewModel: BrabeMexViewModel

    /** Selected addon ID  */
    lateinit var addonId: String

    /** Current state of rows  */
    private var rowsState = 0

    /** Message TextView  */
    private var messageView: TextView? = null

    override fun getTitle(): String {
        return ""
    }

    /**
     * Reports rowsState: 0 before any section arrives, 1 once a promotions carousel row was added,
     * and Int.MIN_VALUE when the last delivered section had no promotions.
     */
    override val invalidPosition: Int
        get() = rowsState

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host activity to be a BaseActivity whose component is an
        // AppComponent; any other host throws ClassCastException here. Every service used later in
        // onViewCreated is resolved in this method, which the fragment lifecycle runs first.
        val providers: AppComponent = (context as BaseActivity).component() as AppComponent
        globalViewModelFactory = providers.globalViewModelFactoryProvider.get()
        providers.playbackManagerProvider.get()
        logger = providers.loggerProvider.get()
        stringProvider = providers.stringProvider()
        userProvider = providers.userProviderProvider.get()
        adManager = providers.adManagerProvider.get()
        appLauncher = providers.appLauncher()
        userCapabilitiesControllerProvider = providers.userCapabilitiesControllerProviderProvider.get()
        progressBarManager = providers.progressBarManagerProvider.get()
        contentRepository = providers.contentRepository()
        analyticsManager = providers.analyticsManagerProvider.get()
        leanbackCardPresenterProvider = providers.leanbackCardPresenterProvider()
    }

    override fun onDestroyView() {
        if (messageView != null) {
            // Hides any message view left by showMessage before the base class destroys the view.
            messageView!!.visibility = View.GONE
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments!! throws if the fragment has no arguments at all, and a missing addon id
        // throws IllegalStateException, so callers must always supply ARG_ADDON_ID.
        addonId = arguments!!.getString(ARG_ADDON_ID)
            ?: throw IllegalStateException("missing argument of class " + String::class.java)
        // An absent flag reads as false, which skips the parental-control check below.
        val hasParentalControl = arguments!!.getBoolean(ARG_HAS_PARENTAL_CONTROL)

        // Scoped to this fragment, so the view model and any loaded section outlive view
        // recreation; the mutableSections check further down relies on this to avoid a second
        // fetch.
        brabeMexFragmentViewModel = ViewModelProvider(this, globalViewModelFactory)
            .get(BrabeMexViewModel::class.java)

        // Each delivered section becomes rows appended to rootAdapter in a fixed order: promotions
        // carousel, channels row, then one row per content entry.
        observeEvents(brabeMexFragmentViewModel.sections, viewLifecycleOwner)
        { homeSection: HomeContentSource.AddonSection ->
            val adapter = rootAdapter

            // Create promotion row
            val promotions = homeSection.promotions

            // Example: three promotions give rowsState 1 and a carousel row first; no promotions
            // give Int.MIN_VALUE and no carousel.
            if (promotions.isNotEmpty()) {
                rowsState = 1
                // Built with a CarouselItemPresenterSelector where the other rows take a
                // HeaderItem, and with PresentationType.Carousel.
                val carouselRow = CornerRow(
                    CarouselItemPresenterSelector(),
                    leanbackCardPresenterProvider,
                    this,
                    PresentationType.Carousel,
                    null,
                    promotions
                )
                carouselRow.let { adapter.add(it) }
            } else {
                rowsState = Int.MIN_VALUE
            }

            // Create channels row
            val channels = homeSection.channelCards
            // The channels row gets a fixed localized header and PresentationType.Channel, and is
            // skipped when the section has no channel cards.
            if (channels.isNotEmpty()) {
                // Header with "channels"
                val headerItem = HeaderItem(
                    stringProvider.getString(R.string.menu_channels)
                )

                val recyclerViewRow = CornerRow(
                    headerItem,
                    leanbackCardPresenterProvider,
                    this,
                    PresentationType.Channel,
                    null,
                    channels
                )
                recyclerViewRow.let { adapter.add(it) }
            }

            // Create content rows
            if (homeSection.content.isNotEmpty()) {
                // Each PaginatedEventsRow becomes one row with its own title and presentation
                // type, inserted after everything added above. With promotions, channels and two
                // content rows, this observer appends four rows.
                val paginatedRows = homeSection.content

                // List with the paginated rows, one row per paginated events row.
                val recyclerViewRows = paginatedRows.map { paginatedEventsRow: PaginatedEventsRow ->
                    CornerRow(
                        HeaderItem(paginatedEventsRow.title),
                        leanbackCardPresenterProvider,
                        this,
                        paginatedEventsRow.presentationType,
                        null,
                        paginatedEventsRow.events
                    )
                }
                // Append the rows at the end of the adapter
                adapter.addAll(adapter.size(), recyclerViewRows)
            }
            // Make sure the current view gets the focus
            this@BrabeMexFragment.view?.requestFocus()
        }
        // Messages posted by the parental-control block below arrive here and are drawn by
        // showMessage.
        observeEvents(brabeMexFragmentViewModel.message, viewLifecycleOwner)
        { message: String ->
            showMessage(message)
        }

        // Binds the progress bar to the view model's loading state for this view's lifetime.
        progressBarManager.observeLoadingState(viewLifecycleOwner, brabeMexFragmentViewModel)
        progressBarManager.observeFullScreenLoadingState(requireActivity())
        // Hides any message view from showMessage at start; on a fresh fragment messageView is
        // still null and nothing happens.
        showMessage(null)

        val viewModel = brabeMexFragmentViewModel
        val addonId = this.addonId

        // Block the content if the addon has parental control and it is enabled
        // for the current user.
        var disabledFeature = false
        if (hasParentalControl) {
            // Always check for parental control status when displaying this fragment
            val parentalControl: ParentalControlSettings? = viewModel.userProvider.user.parentalControlSettings
            // Blocking needs all three: the flag argument true, settings present, and isEnabled
            // true. Null settings leave the content open.
            if (parentalControl != null && parentalControl.isEnabled) {
                disabledFeature = true
            }
        }
        if (disabledFeature) {
            // The message names the addon by the configured display name, falling back to the
            // config name.
            val name = viewModel.configProvider.config.displayName
                ?: viewModel.configProvider.config.name
                ?: ""
            val message = viewModel.stringProvider.getString(
                R.string.parental_control_adults_channels_disabled,
                name
            )
            // postValue hands the message to the main thread, where the message observer above
            // shows it. No fetch starts while blocked, so no rows are built.
            viewModel.mutableMessage.postValue(Event2(message))
        } else if (viewModel.mutableSections.value == null) {
            // Only fetch the section if it has not been loaded yet
            val useCase = viewModel.getAddonSectionUseCase
            // The chain runs fetchUser, then AddonDetailLoader, AddonDetailCombiner and
            // CornerSectionZipper, each given the use case, with threading set by the view model's
            // scheduler. Each flatMap starts only after the previous step succeeds, and a failure
            // anywhere goes straight to the error callback.
            val sectionSingle = useCase.userRepository.fetchUser().flatMap(AddonDetailLoader(useCase, addonId))
                    .flatMap(AddonDetailCombiner(useCase, addonId))
                .flatMap(CornerSectionZipper(useCase)).applySchedulers(viewModel.scheduler)
            // Marks the view model as loading when the subscribe below happens, before the first
            // step runs.
            val loadingSingle = sectionSingle.doOnSubscribe(
                ShowLoadingConsumer<HomeContentSource.AddonSection>(viewModel)
            )
            // The subscription is handed to the view model. doFinally runs MiscActionRunnable
            // after success or error. Success reaches SectionResultHandler, which posts to
            // mutableSections; errors reach ErrorHandler.
            viewModel.addDisposable(
                loadingSingle.doFinally(MiscActionRunnable(viewModel, 7))
                    .subscribeBy(ErrorHandler(viewModel), SectionResultHandler(viewModel))
            )
        }
    }

    /**
     * Shows the given message or hides the message view.
     *
     * @param message The string to be shown or `null`/empty to hide message view.
     */
    private fun showMessage(message: String?) {
        // Null and empty both take the hide branch.
        if (!message.isNullOrEmpty()) {
            val parent = parentFragment
            // Only a HostFragment parent is notified, and before the view is built.
            if (parent is HostFragment) {
                parent.onMessageShown()
            }
            // Inflating against rowsContainer with attachToRoot false builds the view without
            // adding it; addView below attaches it.
            val inflater = LayoutInflater.from(context)
            // Inflate message view
            val resource = inflater.inflate(
                R.layout.layout_simple_text_view,
                rowsContainer,
                false
            )
            // messageView becomes null when the layout's root is not a TextView, and the styling
            // block is skipped.
            messageView = if (resource is TextView) {
                resource
            } else {
                null
            }
            if (messageView != null) {
                messageView!!.text = message
                messageView!!.gravity = Gravity.CENTER
                // Fills the container; these params replace whatever the inflate produced.
                messageView!!.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                // Padding order is left, top, right, bottom: only the top uses its own dimension,
                // the other three share one.
                messageView!!.setPadding(
                    messageView!!.resources
                        .getDimensionPixelSize(R.dimen.full_screen_message_paddings),
                    messageView!!.resources
                        .getDimensionPixelSize(R.dimen.full_screen_message_padding_top),
                    messageView!!.resources
                        .getDimensionPixelSize(R.dimen.full_screen_message_paddings),
                    messageView!!.resources
                        .getDimensionPixelSize(R.dimen.full_screen_message_paddings)
                )
                messageView!!.visibility = View.VISIBLE
            }
            val rows = rowsContainer
            // Each non-empty call adds a newly inflated view and overwrites messageView, so later
            // hide calls reach only the newest one.
            rows.addView(messageView)
        } else if (messageView != null) {
            // Make sure to hide any previous message
            messageView!!.visibility = View.GONE
        }
    }

    override fun hasItems(): Boolean {
        // The isInitialized guard lets this run before onViewCreated binds the view model,
        // answering false then; afterwards it follows isLoaded.
        return if (::brabeMexFragmentViewModel.isInitialized) {
            brabeMexFragmentViewModel.isLoaded
        } else false
    }

}
