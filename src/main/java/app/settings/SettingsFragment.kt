/*
 * Shows the settings screen as a two-column grid of cards inside a home section. On attach, the
 * activity's component injects the fields. onViewCreated then builds the event actions presenter
 * if it is still unset, sets the title, and fills the adapter with only the settings items whose
 * enabled flag is true. Each flag comes from app toggles, device checks or the user's access
 * policy. Card clicks go through ItemClickListener, and actions open sections through
 * openChildSection, which needs a HomeSectionFragment parent.
 */
package app.settings

import access.AccessPolicy
import base.BaseActivity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.ViewModelProvider
import browser.GBrowserConnector
import cards.DefaultCardPresenter
import com.milevo.tivify.app.tv.R
import config.AppToggle
import app.di.AppComponent
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel
import eventactions.requestLogin
import app.actions.Location
import remote.RemoteControl
import app.home.sections.ChildSection
import app.home.sections.ItemClickListener
import app.home.sections.HomeSectionFragment
import app.home.sections.ShowsGridFragment
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider

class SettingsFragment : ShowsGridFragment(), ChildSection {
    companion object {
        /**
         * Insert position for the cards; the adapter is freshly created and empty at that point,
         * so the cards start at the front.
         */
        private val DEFAULT_INDEX = 0
    }

    /**
     * Returns the same Location as sectionType on every read.
     */
    val location: Location
        get() = sectionType

    /**
     * Built from the runtime class's simple name and passed to the presenter as currentLocation.
     */
    val sectionType: Location = Location.ShowsTracking(this::class.java.simpleName)
    /**
     * Also returned as the section tag.
     */
    val screenName: String = this::class.java.simpleName
    /**
     * onViewCreated creates it only when it is still unset; reading it before either assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventActionsManager: EventActionsFragmentPresenter

    /**
     * Never assigned in this class, yet onViewCreated reads it, so it must already be set by then.
     */
    lateinit var defaultCardPresenter: DefaultCardPresenter

    /**
     * Supplies the access policy behind capabilities and is also handed to the presenter as its
     * viewModelFactory.
     */
    lateinit var userCapabilitiesProvider: UserCapabilitiesProvider

    // Anonymous users are sent to the login flow instead of running the action.
    fun runOrPromptLogin(action: () -> Unit) {
        if (capabilities.isAnonymous()) {
            // The action is dropped, not kept, so it does not run by itself after the login
            // completes.
            eventActionsManager.requestLogin("")
        } else {
            action()
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so each return to this screen is tracked again.
        analyticsManager.trackScreen(SettingsFragment::class.java.name, "Configuración")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host is not a BaseActivity or its component is not an
        // AppComponent; this must run before onViewCreated reads the injected fields.
        val injector = (context as BaseActivity).component() as AppComponent
        injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnItemViewClickedListener(ItemClickListener(this, 3))

        // The guard keeps an existing presenter when the view is recreated while this fragment
        // instance survives, instead of replacing it and its state.
        if (!::eventActionsManager.isInitialized) {
            val fragmentManager = requireActivity().supportFragmentManager
            // Scoped to this fragment, so a recreated view gets back the same ShowsViewModel
            // instance.
            val viewModel = ViewModelProvider(this, globalViewModelFactory).get(ShowsViewModel::class.java)
            eventActionsManager = EventActionsFragmentPresenter(
                fragment = this,
                fm = fragmentManager,
                viewModel = viewModel,
                currentLocation = sectionType,
                logger = logger,
                viewModelFactory = userCapabilitiesProvider,
                stringProvider = stringProvider,
                userProvider = userProvider,
                adManager = adManager,
                appLauncher = appLauncher,
                requestCode = R.id.main_fragment_dock,
                analytics = analyticsManager
            )
        }

        showTitle(getString(R.string.settings_usuario))

        // Every card is rendered by the shared card presenter, so the column count and fragment
        // set next apply to all of them.
        val adapter = ArrayObjectAdapter(defaultCardPresenter)

        defaultCardPresenter.columns = 2
        defaultCardPresenter.fragment = this

        // List order, not id, sets card order: id 7 shows before id 6. Each enabled flag is read
        // once here, so later toggle or policy changes appear only after the view is rebuilt.
        // Example: for an anonymous user on API 29, with live TV off, no remote and no power
        // saving, only cards 1, 3, 6 and 8 remain, because 29 is not below Q.
        val settingsItems = listOf(
            SettingsItem(
                id = 1,
                stringResId = R.string.config_cuenta,
                drawableResId = R.drawable.bg_settings_account,
                enabled = true,
                type = SettingsItemType.ACCOUNT_INFO_ITEM
            ),
            SettingsItem(
                id = 2,
                stringResId = R.string.config_subscription,
                drawableResId = R.drawable.bg_config_subscription,
                enabled = AppToggle.isLiveTVEnabled,
                type = SettingsItemType.ORDER_CHANNELS_ITEM
            ),
            SettingsItem(
                id = 3,
                stringResId = R.string.config_capacidad_disco,
                drawableResId = R.drawable.bg_disk_capacity,
                enabled = true,
                type = SettingsItemType.SETTINGS_PANEL_ITEM
            ),
            SettingsItem(
                id = 4,
                stringResId = R.string.config_autostart,
                drawableResId = R.drawable.bg_config_autostart,
                enabled = GBrowserConnector.hasGBrowser() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q,
                type = SettingsItemType.LOGOUT_ITEM
            ),
            SettingsItem(
                id = 5,
                stringResId = R.string.config_remote,
                drawableResId = R.drawable.bg_config_tivify_remote,
                enabled = RemoteControl.isAvailable(),
                type = SettingsItemType.LANGUAGE_ITEM
            ),
            SettingsItem(
                id = 7,
                stringResId = R.string.btn_power_saving,
                drawableResId = R.drawable.bg_power_saving,
                enabled = capabilities.canUsePowerSaving(),
                type = SettingsItemType.SETTINGS_ITEM
            ),
            SettingsItem(
                id = 6,
                stringResId = R.string.btn_order_channels,
                drawableResId = R.drawable.bg_order_channels,
                enabled = true,
                type = SettingsItemType.CHANNEL_ORDERING_ITEM
            ),
            SettingsItem(
                id = 8,
                stringResId = R.string.config_language,
                drawableResId = R.drawable.bg_config_language,
                enabled = true,
                type = SettingsItemType.LANGUAGE_CONFIG_ITEM
            ),
            SettingsItem(
                id = 9,
                stringResId = R.string.config_logout,
                drawableResId = R.drawable.bg_logout,
                enabled = !capabilities.isAnonymous(),
                type = SettingsItemType.LOGOUT_INFO_ITEM
            )
        )

        // Only the items enabled for this device and user are shown.
        adapter.addAll(DEFAULT_INDEX, settingsItems.filter { it.enabled })

        setAdapter(adapter)

        // Fetches or creates the fragment-scoped SettingsCardPresenter; creating it runs its init,
        // which clears the loading flag.
        val settingsViewModel = ViewModelProvider(this, globalViewModelFactory).get(SettingsCardPresenter::class.java)
    }

    /**
     * Always reports back presses as handled, whatever the state.
     */
    override val isBackHandled: Boolean
        get() = true

    /**
     * Forwards the row selection listener to the grid unchanged.
     */
    override fun addSelectionListener(row: OnItemViewSelectedListener?) {
        addItemListener(row)
    }

    /**
     * Asked from the provider on every read, not cached, so each check sees the policy current at
     * that moment.
     */
    val capabilities: AccessPolicy
        get() = userCapabilitiesProvider.accessPolicy()

    override fun getSectionTag(): String = screenName

    override fun getRowsAdapter() = browseFrameAdapter()

    /**
     * Throws unless the parent fragment is a HomeSectionFragment. The flag is forwarded unchanged as
     * needMarginlessContainer.
     */
    fun openChildSection(section: ChildSection, needMarginlessContainer: Boolean) {
        (parentFragment as HomeSectionFragment).showChildFragment(
            section,
            this,
            needMarginlessContainer = needMarginlessContainer
        )
    }

    /**
     * enabled only decides visibility: items with false are filtered out before they reach the
     * adapter.
     */
    data class SettingsItem(val id: Int, val stringResId: Int, val drawableResId: Int, val enabled: Boolean, val type: SettingsItemType)

    /** What a card opens (ItemClickListener). */
    enum class SettingsItemType { ACCOUNT_INFO_ITEM, SETTINGS_ITEM, CHANNEL_ORDERING_ITEM, LOGOUT_ITEM, ORDER_CHANNELS_ITEM, SETTINGS_PANEL_ITEM, LANGUAGE_ITEM, LANGUAGE_CONFIG_ITEM, LOGOUT_INFO_ITEM }
}
