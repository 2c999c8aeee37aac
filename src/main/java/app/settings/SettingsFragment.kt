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
import location.Location
import remote.RemoteControl
import app.home.sections.ChildSection
import app.home.sections.ItemClickListener
import sections.SectionFragment
import app.home.sections.ShowsGridFragment
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider

/**
 * Settings grid of capability-filtered cards shown in two columns. Entries are built again each
 * time the view is created.
 */
class SettingsFragment : ShowsGridFragment() {
    companion object {
        private val DEFAULT_INDEX = 0
    }

    /**
     * Returns the same value that is passed to the event-actions presenter, so both report one
     * location.
     */
    override val location: Location
        get() = sectionType

    val sectionType: Location.Section = Location.Section
    val screenName: String = this::class.java.simpleName
    lateinit var eventActionsManager: EventActionsFragmentPresenter

    lateinit var defaultCardPresenter: DefaultCardPresenter

    lateinit var userCapabilitiesProvider: UserCapabilitiesProvider

    // Anonymous users are sent to the login flow instead of running the action.
    fun runIfAllowed(action: () -> Unit) {
        if (capabilities.isAnonymous()) {
            eventActionsManager.requestLogin("")
        } else {
            action()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from a child section tracks the screen again.
        analyticsManager.trackScreen(SettingsFragment::class.java.name, "Configuración")
    }

    /**
     * Dependencies are resolved here so they exist before onViewCreated reads them. Throws
     * ClassCastException unless the host is a BaseActivity whose component is an AppComponent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val injector = (context as BaseActivity).component() as AppComponent
        viewModelFactory = injector.viewModelFactoryProvider.get()
        injector.playbackManagerProvider.get()
        injector.userCapabilities()
        capabilitiesProvider = injector.userCapabilitiesProviderProvider.get()
        stringProvider = injector.stringProvider()
        userProvider = injector.userProviderProvider.get()
        adManager = injector.adManagerProvider.get()
        appLauncher = injector.appLauncher()
        logger = injector.loggerProvider.get()
        analyticsManager = injector.analyticsManagerProvider.get()
        userCapabilitiesProvider = injector.userCapabilitiesProviderProvider.get()
        defaultCardPresenter = injector.defaultCardPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnItemViewClickedListener(ItemClickListener(this, 3))

        // The fragment instance can outlive its view, so the presenter is built once and reused
        // when the view is recreated.
        if (!::eventActionsManager.isInitialized) {
            val fragmentManager = requireActivity().supportFragmentManager
            val viewModel = ViewModelProvider(this, viewModelFactory).get(ShowsViewModel::class.java)
            eventActionsManager = EventActionsFragmentPresenter(
                fragment = this,
                fragmentManager = fragmentManager,
                viewModel = viewModel,
                location = sectionType,
                logger = logger,
                userCapabilitiesProvider = userCapabilitiesProvider,
                stringProvider = stringProvider,
                userProvider = userProvider,
                adManager = adManager,
                appLauncher = appLauncher,
                fragmentContainerId = R.id.main_fragment_dock,
                analyticsManager = analyticsManager
            )
        }

        showTitle(getString(R.string.settings_usuario))

        val adapter = ArrayObjectAdapter(defaultCardPresenter)

        // These are set on the injected presenter instance, so they are reapplied on every view
        // creation.
        defaultCardPresenter.columns = 2
        defaultCardPresenter.fragment = this

        // Ids are not in display order (7 comes before 6). Cards appear in list order, and
        // disabled entries are dropped, so a position does not identify an entry.
        val settingsItems = listOf(
            SettingsItem(
                id = 1,
                stringResId = R.string.config_cuenta,
                drawableResId = R.drawable.bg_settings_account,
                enabled = true
            ),
            SettingsItem(
                id = 2,
                stringResId = R.string.config_subscription,
                drawableResId = R.drawable.bg_config_subscription,
                enabled = AppToggle.isLiveTVEnabled
            ),
            SettingsItem(
                id = 3,
                stringResId = R.string.config_capacidad_disco,
                drawableResId = R.drawable.bg_disk_capacity,
                enabled = true
            ),
            SettingsItem(
                id = 4,
                stringResId = R.string.config_autostart,
                drawableResId = R.drawable.bg_config_autostart,
                enabled = GBrowserConnector.hasGBrowser() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ),
            SettingsItem(
                id = 5,
                stringResId = R.string.config_remote,
                drawableResId = R.drawable.bg_config_tivify_remote,
                enabled = RemoteControl.isAvailable()
            ),
            SettingsItem(
                id = 7,
                stringResId = R.string.btn_power_saving,
                drawableResId = R.drawable.bg_power_saving,
                enabled = capabilities.canUsePowerSaving()
            ),
            SettingsItem(
                id = 6,
                stringResId = R.string.btn_order_channels,
                drawableResId = R.drawable.bg_order_channels,
                enabled = true
            ),
            SettingsItem(
                id = 8,
                stringResId = R.string.config_language,
                drawableResId = R.drawable.bg_config_language,
                enabled = true
            ),
            SettingsItem(
                id = 9,
                stringResId = R.string.config_logout,
                drawableResId = R.drawable.bg_logout,
                enabled = !capabilities.isAnonymous()
            )
        )

        // Only the items enabled for this device and user are shown.
        adapter.addAll(DEFAULT_INDEX, settingsItems.filter { it.enabled })

        setAdapter(adapter)

        val settingsViewModel = ViewModelProvider(this, viewModelFactory).get(SettingsCardPresenter::class.java)
    }

    /**
     * Always true, whatever the current state.
     */
    override val isBackHandled: Boolean
        get() = true

    override fun attachRow(row: OnItemViewSelectedListener) {
        addItemListener(row)
    }

    /**
     * Read from the provider on each access, so it reflects the current policy. Throws before
     * onAttach because the provider is lateinit.
     */
    val capabilities: AccessPolicy
        get() = userCapabilitiesProvider.accessPolicy()

    override val sectionTag: String
        get() = screenName

    /**
     * Throws unless the parent fragment is a SectionFragment. The flag is forwarded unchanged as
     * noStack.
     */
    fun openChildSection(section: ChildSection, arrowBackVisibility: Boolean) {
        (parentFragment as SectionFragment).showChildFragment(
            section,
            this,
            noStack = arrowBackVisibility
        )
    }

    /**
     * enabled is fixed when the list is built and is not re-evaluated later.
     */
    data class SettingsItem(val id: Int, val stringResId: Int, val drawableResId: Int, val enabled: Boolean)
}
