/*
 * Builds a TV search screen where an on-screen keyboard feeds typed text into a SearchViewModel,
 * and that model's suggestions, search queries and results are observed back into the views. Views
 * are looked up by hand in onCreateView and kept in a nullable binding that exists only until
 * onDestroyView, so every binding!! use must run inside that window. onViewCreated creates the
 * view models, the actions presenter and Navigator, then wires the keyboard listener and the
 * suggestion list. A change in keyboardUp reaches toggleKeyboardLayout, which animates
 * ConstraintSets to move the keyboard and suggestion list and resizes the list. typedText,
 * searchedText and numberOfResults are fragment fields, so they outlive a view and are written
 * into the new views at the end of onViewCreated.
 */
package com.milevo.tvapp.view.search

import app.image.ImageLoader
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.BrowseFrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import providers.ForegroundActivityListener
import androidx.viewbinding.ViewBindings
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.leanback.SearchResultMiniDetailView
import com.milevo.uicomponents.keyboard.KeyboardListener
import com.milevo.uicomponents.keyboard.TvUpKeyboard
import app.log.Logger
import device.DeviceSpecProvider
import channels.ChannelManager
import gh.Navigator
import jh.ChannelCardPresenter
import ih.EventCardPresenter as DefaultCardPresenter
import providers.StringProvider
import providers.UserProvider
import analytics.AnalyticsManager
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import app.html.LoginHandler
import utils.DeviceUtils
import base.AppComponentProvider
import base.ProgressBarManagerHelper
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel
import searchui.CallbackTransitionListener
import com.milevo.tvapp.view.search.ChannelClickListener
import sh.AutoCompleteRVAdapter
import app.actions.Location
import ue.AdvancedSearchBinding
import app.launcher.AppLauncher
import ads.AdManager
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeChanges
import app.viewmodel.observeEvents
import javax.inject.Inject
import kotlin.math.roundToInt

class AdvancedSearchFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; any binding!! call outside that span throws
     * NullPointerException.
     */
    private var binding: AdvancedSearchBinding? = null

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var globalViewModelFactory: GlobalViewModelFactory

    @Inject
    lateinit var capabilitiesControllerProvider: UserCapabilitiesProvider

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var loginHandler: LoginHandler

    @Inject
    lateinit var deviceSpecProvider: DeviceSpecProvider

    @Inject
    lateinit var userProvider: UserProvider

    @Inject
    lateinit var channelManager: ChannelManager

    @Inject
    lateinit var foregroundActivityListener: ForegroundActivityListener

    @Inject
    lateinit var progressBarManager: ProgressBarManager

    /**
     * This field and the next are separately injected instances of the same presenter type, and
     * resultGrids.init takes them as distinct arguments.
     */
    @Inject
    lateinit var defaultCardPresenterEvents: DefaultCardPresenter

    @Inject
    lateinit var defaultCardPresenterApps: DefaultCardPresenter

    @Inject
    lateinit var channelCardPresenter: ChannelCardPresenter

    private lateinit var advancedSearchViewModel: SearchViewModel

    /**
     * Starts true. toggleKeyboardLayout sets it false after handling keyboardUp = true and true
     * again after keyboardUp = false, and it ignores a value that matches the current state.
     */
    var isCollapsed = true

    private var isInitialState = true
    private var isInitialFocus = true

    /**
     * Last non-empty query passed to searchFor; together with numberOfResults it rebuilds the
     * results header in onViewCreated.
     */
    private var searchedText = ""
    /**
     * Text buffer for the on-screen keyboard, edited only by the listener callbacks in
     * onViewCreated.
     */
    private var typedText = ""
    private var numberOfResults = ZERO_VALUE
    private var lastQuery : String = ""

    private val handler = Handler()

    private val location = Location.AdvancedSearch

    lateinit var eventActionsManager: EventActionsFragmentPresenter

    lateinit var upperPlanManager: Navigator

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var appLauncher: AppLauncher

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context as AppComponentProvider).appComponent().inject(this)
    }

    /**
     * Assembles the binding from individually found child views instead of inflating through the
     * binding class, failing fast if any required id is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_advanced_search, container, false)

        // Fails with the resource name of the first missing child view
        val findRequiredView = { id: Int ->
            ViewBindings.findChildViewById<View>(rootView, id) as View?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }

        // The layout's root element must be a BrowseFrameLayout, because this cast and the later
        // cast of this.view in onViewCreated both depend on it.
        val rootLayout = rootView as BrowseFrameLayout
        val autoCompleteResultsRV = findRequiredView(R.id.autocompleteResultsRV) as RecyclerView
        val emptyResultsTextView = findRequiredView(R.id.emptyResultsTextView) as TextView
        // This lookup and the ones for resultsCL and resultsLayout only check that the views
        // exist; their results are discarded.
        findRequiredView(R.id.fragmentContainerView) as ConstraintLayout
        val keyboardLayout = findRequiredView(R.id.keyboardLayout) as TvUpKeyboard
        val keysAndAutocompleteCL = findRequiredView(R.id.keysAndAutocompleteCL) as ConstraintLayout
        val numberResultsTextView = findRequiredView(R.id.numberResultsTextView) as TextView
        findRequiredView(R.id.resultsCL) as ConstraintLayout
        findRequiredView(R.id.resultsLayout) as ConstraintLayout
        val searchResultGridsView =
            findRequiredView(R.id.searchResultGridsView) as SearchResultGridsView
        val searchedTextView = findRequiredView(R.id.searchedTextView) as TextView
        val selectedDetailView =
            findRequiredView(R.id.selectedDetailView) as SearchResultMiniDetailView
        val typedTextView = findRequiredView(R.id.typedTextView) as TextView

        // The arguments are positional and must follow the order the binding's constructor
        // expects.
        binding = AdvancedSearchBinding(rootLayout, autoCompleteResultsRV, emptyResultsTextView,
            keyboardLayout, keysAndAutocompleteCL, numberResultsTextView,
            searchResultGridsView, searchedTextView, selectedDetailView, typedTextView)

        rootLayout.background = ColorDrawable(Color.BLACK)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated always runs before onResume, so the lateinit view model is set by now;
        // focus goes back to the item stored in lastFocusedItem.
        advancedSearchViewModel.refresh()
        restoreFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same instance is returned when the view is recreated
        // while the fragment lives.
        advancedSearchViewModel = ViewModelProvider(this, globalViewModelFactory).get(
            SearchViewModel::class.java)

        // searchFor ignores empty queries, so only non-empty values start a search.
        advancedSearchViewModel.searchQuery.observeChanges(viewLifecycleOwner) { searchFor(it) }
        advancedSearchViewModel.results.observeChanges(viewLifecycleOwner) { showResults(it) }

        advancedSearchViewModel.keyboardUp.observeChanges(viewLifecycleOwner) {
            toggleKeyboardLayout(it)
        }

        val showsViewModel = ViewModelProvider(this, globalViewModelFactory)
            .get(ShowsViewModel::class.java)

        // Prefers the manager two fragment levels up, falls back to the own parent's manager
        val actionsFragmentManager: FragmentManager = try {
            // requireParentFragment throws IllegalStateException when there is no parent fragment,
            // so a missing first or second level both fall through to this fragment's own
            // parentFragmentManager.
            requireParentFragment().requireParentFragment().parentFragmentManager
        } catch (e: IllegalStateException) {
            parentFragmentManager
        }

        eventActionsManager = EventActionsFragmentPresenter(
            this,
            actionsFragmentManager,
            showsViewModel,
            location,
            logger,
            capabilitiesControllerProvider,
            stringProvider,
            userProvider,
            adManager,
            appLauncher,
            R.id.main_fragment_dock,
            analyticsManager
        )

        upperPlanManager = Navigator(
            capabilitiesControllerProvider,
            eventActionsManager,
            analyticsManager,
            loginHandler,
            userProvider,
            deviceSpecProvider,
            imageLoader,
            stringProvider,
            foregroundActivityListener
        )

        // The shared progress bar follows the view model's loading state for as long as the view
        // lifecycle lasts.
        ProgressBarManagerHelper.observeLoading(progressBarManager, viewLifecycleOwner, advancedSearchViewModel)
        ProgressBarManagerHelper.attachToActivity(progressBarManager, this.requireActivity())

        binding!!.selectedDetail.init(imageLoader, stringProvider)

        binding!!.resultGrids.init(
            eventActionsManager,
            channelManager,
            defaultCardPresenterEvents,
            defaultCardPresenterApps,
            channelCardPresenter
        )
        binding!!.resultGrids.setActionsListener(ShowsGridActions(this))

        (this.view as BrowseFrameLayout).setOnFocusSearchListener { focused: View, direction: Int ->
            onKeyboardFocusSearch(focused, direction) }
        // Alphabet keys come from a fresh TvUpKeyboard instance, while the secondary layout comes
        // from the class-level value.
        binding!!.keyboard.setUp(
            TvUpKeyboard(requireContext()).alphabet,
            TvUpKeyboard.secondaryKeyboard,
            object: KeyboardListener{
                // Only single-character keys are appended; a longer key string still refreshes the
                // display and the view model without changing the text. For example, "t" pressed
                // on "ca" gives "cat", shown as "cat|".
                override fun onKeyPressed(key: String) {
                    if (key.length == 1) typedText += key
                    // The trailing bar is shown as a cursor after the typed text; every callback
                    // rewrites it this way.
                    binding!!.typedText.text = "$typedText|"
                    advancedSearchViewModel.updateTypedText(typedText)
                    binding!!.keyboard.setTypedText(typedText)
                }

                override fun onBackspace() {
                    // Backspace on an empty buffer does nothing, not even a view model update.
                    if (typedText.isEmpty()) return
                    typedText = typedText.dropLast(1)
                    binding!!.typedText.text = "$typedText|"
                    advancedSearchViewModel.updateTypedText(typedText)
                    binding!!.keyboard.setTypedText(typedText)
                }

                override fun onSpace() {
                    // A leading space is refused, but spaces after text are appended without
                    // limit, so "a" followed by two presses becomes "a  ".
                    if (typedText.isEmpty()) return
                    typedText = "$typedText "
                    binding!!.typedText.text = "$typedText|"
                    advancedSearchViewModel.updateTypedText(typedText)
                    binding!!.keyboard.setTypedText(typedText)
                }

                override fun onClear() {
                    typedText = ""
                    binding!!.typedText.text = "$typedText|"
                    advancedSearchViewModel.updateTypedText(typedText)
                    binding!!.keyboard.setTypedText(typedText)
                }

                override fun onKeyboardUp() {
                    // Marks the keyboard as shown and moves focus to the suggestion list.
                    advancedSearchViewModel.showKeyboard = true
                    binding!!.autocompleteResults.requestFocus()
                }

                override fun onKeyboardDown() {
                    advancedSearchViewModel.showKeyboard = false
                    // Focus returns to the last focused result item after the keyboard is hidden.
                    this@AdvancedSearchFragment.restoreFocus()
                }
            }
        )
        binding!!.keyboard.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) advancedSearchViewModel.showKeyboard = true
            }

        binding!!.autocompleteResults.layoutManager = LinearLayoutManager(activity)
        // Choosing a suggestion only forwards it to the view model; any new query comes back
        // through the searchQuery observer.
        val adapter = AutoCompleteRVAdapter { advancedSearchViewModel.pickSuggestion(it) }
        binding!!.autocompleteResults.adapter = adapter
        advancedSearchViewModel.publicAutocompleteResults.observeEvents(viewLifecycleOwner) { adapter.submit(it) }

        val selectedDetail = binding!!.selectedDetail
        upperPlanManager.bindUpgradeBadge(selectedDetail.upgradePlanBadgeIV)
        upperPlanManager.bindUpgradeText(selectedDetail.upgradePlanTV)

        // After the view is recreated, the surviving buffer is pushed back into the new text view,
        // the view model and the keyboard.
        if (typedText.isNotEmpty()) {
            binding!!.typedText.text = "$typedText|"
            advancedSearchViewModel.updateTypedText(typedText)
            binding!!.keyboard.setTypedText(typedText)
        }

        // The header is restored only when the last search found something, so a search with zero
        // results leaves it blank after recreation.
        if (searchedText.isNotEmpty() && numberOfResults > ZERO_VALUE) {
            binding!!.searchedText.text = searchedText
            binding!!.numberResults.text = getString(
                R.string.advanced_search_results_number,
                numberOfResults.toString()
            )
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }

    private fun searchFor(text: String) {
        if (text.isEmpty()) return

        // The empty-results message is hidden while the new search runs, and showResults sets it
        // again.
        binding!!.emptyResults.visibility = View.GONE
        searchedText = text
        advancedSearchViewModel.searchFor(text)
    }

    /** The header, the grids, or the empty-results message for what the search found. */
    private fun showResults(results: SearchViewModel.Results) {
        // Stored so onViewCreated can restore the header if the view is recreated.
        numberOfResults = results.size
        lastQuery = results.query
        binding!!.resultGrids.setResults(results)
        // A size of 0 shows the empty-results message; any other size hides it.
        binding!!.emptyResults.visibility = if (results.size == ZERO_VALUE) View.VISIBLE else View.GONE
        binding!!.searchedText.text = results.query
        binding!!.numberResults.text = getString(R.string.advanced_search_results_number, results.size.toString())
    }

    /**
     * beginDelayedTransition must run before applyTo so the constraint change is animated over 500
     * ms instead of jumping; onAnimationEnd may be null and is passed to
     * CallbackTransitionListener.
     */
    private fun animateConstraints(layout: ConstraintLayout, newConstraints: ConstraintSet, onAnimationEnd: (() -> Unit)?) {
        val autoTransition = AutoTransition().apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            addListener(CallbackTransitionListener(onAnimationEnd))
        }
        TransitionManager.beginDelayedTransition(layout, autoTransition)
        newConstraints.applyTo(layout)
    }

    /**
     * Each branch starts two transitions back to back. Each ConstraintSet clones the layout as it
     * stands, so the second clone already carries the constraints the first set applied.
     */
    fun toggleKeyboardLayout(keyboardUp: Boolean) {
        when {
            keyboardUp && isCollapsed -> {
                setResultsHeight(true)

                val detailConstraints1 = ConstraintSet().apply {
                    clone(binding!!.keysAndAutocompleteCL)
                    // The top margin is in pixels. For a keyboard 600 px high it is 40 + 600 ×
                    // 0.35 = 250 px.
                    connect(
                        binding!!.autocompleteResults.id, ConstraintSet.TOP,
                        binding!!.keysAndAutocompleteCL.id, ConstraintSet.TOP,
                        (40 + (binding!!.keyboard.height * 0.35)).toInt()
                    )
                }
                animateConstraints(binding!!.keysAndAutocompleteCL, detailConstraints1,
                    null)

                // The keyboard's top link is cleared and its bottom is pinned 20 dp above the
                // suggestion list, which puts the keyboard above the list.
                val detailConstraints2 = ConstraintSet().apply {
                    clone(binding!!.keysAndAutocompleteCL)
                    clear(binding!!.keyboard.id, ConstraintSet.TOP)
                    connect(
                        binding!!.keyboard.id, ConstraintSet.BOTTOM,
                        binding!!.autocompleteResults.id, ConstraintSet.TOP,
                        DeviceUtils.dpToPx(20)
                    )
                }
                animateConstraints(binding!!.keysAndAutocompleteCL, detailConstraints2,
                    null)
                isCollapsed = false
            }
            // Runs only when the keyboard is being lowered from the state the first branch set up.
            !keyboardUp && !isCollapsed -> {
                val detailConstraints1 = ConstraintSet().apply {
                    clone(binding!!.keysAndAutocompleteCL)
                    connect(
                        binding!!.autocompleteResults.id, ConstraintSet.TOP,
                        binding!!.keyboard.id, ConstraintSet.BOTTOM,
                        DeviceUtils.dpToPx(20)
                    )
                }
                // The list height is reset only after this transition ends, not straight away.
                animateConstraints(binding!!.keysAndAutocompleteCL, detailConstraints1) {
                    setResultsHeight(false)
                }

                // Pins the keyboard's top 16 dp below the container's top and clears its bottom
                // link, which the first branch had tied to the suggestion list.
                val detailConstraints2 = ConstraintSet().apply {
                    clone(binding!!.keysAndAutocompleteCL)
                    clear(binding!!.keyboard.id, ConstraintSet.BOTTOM)
                    connect(
                        binding!!.keyboard.id, ConstraintSet.TOP,
                        binding!!.keysAndAutocompleteCL.id, ConstraintSet.TOP,
                        DeviceUtils.dpToPx(16)
                    )
                }
                animateConstraints(binding!!.keysAndAutocompleteCL, detailConstraints2,
                    null)

                isCollapsed = true
            }
        }
    }

    /**
     * Only the views are cleared; typedText, searchedText and numberOfResults keep their values.
     */
    fun clearSearch() {
        binding!!.numberResults.text = ""
        binding!!.searchedText.text = ""
        binding!!.selectedDetail.clear()
        binding!!.resultGrids.clear()
    }

    private fun onKeyboardFocusSearch(focused: View, direction: Int): View? {
        return null
    }

    fun getFocusedItemView(): View? {
        val lastFocusedItemView = binding!!.resultGrids.getLastFocusedItemView()

        // The last focused item comes back as a pair whose first element is cast to View; the
        // result is null when there is none.
        return lastFocusedItemView?.first as View?
    }

    private fun restoreFocus() {
        binding!!.resultGrids.restoreFocus(advancedSearchViewModel.lastFocusedItem)
    }

    /**
     * The parameter shadows the isCollapsed field. The list height is the screen height in dp
     * minus a keyboard allowance. For example, a 1080 px screen at density 1.5 is 720 dp. If
     * pxToDp gives 400 for the keyboard, true gives 720 − (40 + 140) = 540 dp and false gives 720
     * − 400 = 320 dp.
     */
    private fun setResultsHeight(isCollapsed: Boolean) {
        val metrics: DisplayMetrics = requireContext().resources.displayMetrics
        val dp = metrics.heightPixels / metrics.density
        val height = dp.roundToInt()

        val keyboardHeight =
            if (isCollapsed)
                (40 + (DeviceUtils.pxToDp(binding!!.keyboard.height) * 0.35)).toInt()
            else
                DeviceUtils.pxToDp(binding!!.keyboard.height)

        binding!!.autocompleteResults.layoutParams.height = DeviceUtils.dpToPx(height - keyboardHeight)
        // requestLayout is needed because changing layoutParams.height in place does not trigger a
        // new layout pass by itself.
        binding!!.autocompleteResults.requestLayout()
    }
}
