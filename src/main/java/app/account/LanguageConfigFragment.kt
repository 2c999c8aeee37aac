/*
 * Lists the supported locales in a one-column Leanback grid and shows a title, subtitle and
 * description resolved in a given locale. onAttach pulls dependencies from the activity's
 * component, the binding lives from onCreateView to onDestroyView, and onViewCreated attaches
 * observers to the view model's two streams, builds the grid in the dock container and binds the
 * locales to it. Grid clicks and selections go to listeners built with this fragment, and the
 * ChildSection methods let a BrowseSupportFragment host it as a section with its header shown.
 */
package app.account

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsManager
import app.client.ClientInfoProvider
import app.databinding.FragmentConfigLanguageBinding
import app.home.sections.ChildSection
import app.home.sections.ItemClickListener
import app.home.sections.ItemSelectedListener
import app.presenters.LocalePresenter
import base.BaseActivity
import app.viewmodel.GlobalViewModelFactory
import com.milevo.android.data.model.Service
import com.milevo.tivify.app.tv.R
import java.util.Locale
import javax.inject.Inject

/**
 * Fragment that lets the user pick the app language in the TV app.
 */
class LanguageConfigFragment : Fragment(), ChildSection
{
    @Inject
    lateinit var globalViewModelFactory: GlobalViewModelFactory

    @Inject
    lateinit var service: Service

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    // Non-null only between onCreateView and onDestroyView; applyLocale and onViewCreated
    // dereference it with !!, so calling them outside that window throws.
    private var binding: FragmentConfigLanguageBinding? = null
    lateinit var languageConfigurationViewModel: LanguageConfigurationViewModel
    private lateinit var verticalGridViewHolder: VerticalGridPresenter.ViewHolder
    // One column turns the grid into a vertical list; onViewCreated uses this presenter both to
    // create the grid's view holder and to bind the locales to it.
    private val verticalGridPresenter: VerticalGridPresenter = VerticalGridPresenter(2, false).apply {
        setNumberOfColumns(1)
        shadowEnabled = false
    }

    // Resolves the three texts through a context whose copied configuration carries activeLocale,
    // so strings come from that locale's resources while the fragment's own configuration stays
    // untouched. The subtitle names the default locale's language as written in activeLocale, e.g.
    // a Spanish default with activeLocale English gives "Spanish".
    fun applyLocale(activeLocale: Locale)
    {
        val localizedContext: Context = requireContext().createConfigurationContext(Configuration(resources.configuration).also { it.setLocale(activeLocale) })
        binding!!.apply {
            titleTV.text = localizedContext.getString(R.string.config_language_title)
            claimSubtitleTV.text = String.format(
                localizedContext.getString(R.string.config_language_subtitle), Locale.getDefault().getDisplayLanguage(activeLocale)
            )
            descriptionTV.text = localizedContext.getString(R.string.config_language_descr, service.name)
        }
    }

    // Fills the injected fields by hand from the activity's component, before onViewCreated and
    // onResume need them; the context must be a BaseActivity whose component is an AppComponent,
    // otherwise a cast throws.
    override fun onAttach(context: android.content.Context)
    {
        super.onAttach(context)
        val component = (context as BaseActivity).component() as app.di.AppComponent
        globalViewModelFactory = component.globalViewModelFactoryProvider.get()
        service = component.serviceProvider.get()
        analyticsManager = component.analyticsManagerProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        val fragmentViewBinding = FragmentConfigLanguageBinding.inflate(inflater, container, false)
        binding = fragmentViewBinding

        return fragmentViewBinding.root
    }


    override fun onDestroyView()
    {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen records another screen view.
        analyticsManager.trackScreen(javaClass.name, "Configuración idioma")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        languageConfigurationViewModel = ViewModelProvider(this, globalViewModelFactory).get(LanguageConfigurationViewModel::class.java)
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        languageConfigurationViewModel.localeState.observe(viewLifecycleOwner, FragmentStateObserver(this, 1))
        languageConfigurationViewModel.commands.observe(viewLifecycleOwner, FragmentStateObserver(this, 0))
        applyLocale(Locale.getDefault())

        val container = binding!!.verticalGridViewDockFL
        verticalGridViewHolder = verticalGridPresenter.onCreateViewHolder(container)
        val verticalGridView = verticalGridViewHolder.gridView
        verticalGridView.setLayoutParams(verticalGridView.layoutParams.also { verticalGridView.setGravity(GravityCompat.START or Gravity.CENTER_VERTICAL) })
        verticalGridView.setClipChildren(false)
        verticalGridView.setClipToPadding(false)
        verticalGridView.setFocusableInTouchMode(true)
        verticalGridView.setFocusable(true)
        verticalGridView.setWindowAlignment(0)
        verticalGridView.setWindowAlignmentPreferKeyLineOverHighEdge(true)
        verticalGridView.setWindowAlignmentPreferKeyLineOverLowEdge(true)
        // The focus request is posted, so it runs only after this method has added the grid to the
        // container and bound the locales.
        verticalGridView.postDelayed({ verticalGridView.requestFocus() }, 300L)
        container.addView(verticalGridView)

        val adapter = LocalePresenter()
        val rowsAdapter = ArrayObjectAdapter(adapter)
        val supportedLocales = ClientInfoProvider.supportedLocales
        rowsAdapter.addAll(0, supportedLocales)
        // The preselection below matches by language code alone, so a default locale of es-ES
        // picks a supported entry whose language is es, whatever its country.
        verticalGridPresenter.onBindViewHolder(verticalGridViewHolder, rowsAdapter)
        // Preselect the current language, falling back to English
        verticalGridViewHolder.gridView.setSelectedPosition(rowsAdapter.indexOf(supportedLocales.firstOrNull { item: Locale -> item.language == Locale.getDefault().language } ?: Locale.ENGLISH))
        verticalGridPresenter.onItemViewClickedListener = ItemClickListener(this, 4)
        verticalGridPresenter.onItemViewSelectedListener = ItemSelectedListener(this, 4)
    }

    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*>
    {
        return BrowseSupportFragment.MainFragmentAdapter(this)
    }

    public override fun getChildFragment(): Fragment
    {
        return this
    }

    override fun isHeaderEnabled(): Boolean
    {
        return true
    }

    companion object
    {
        const val DEFAULT_VALUE = 0
    }
}
