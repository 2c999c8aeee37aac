/*
 * Hosts a home section and manages its background. The app component from the host activity
 * supplies the view-model factory and the settings store. Once the view is created, a
 * fragment-scoped SectionWrapperViewModel is observed for a background URL. The user's carrier
 * background is fetched once and written into that view model. The companion restores the default
 * blurred drawable, and Factory builds instances that carry a route argument.
 */
package cymelix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.lifecycle.ViewModelProvider
import app.home.sections.HomeSectionFragment
import app.home.sections.RouteSource
import app.home.sections.Refreshable
import app.viewmodel.GlobalViewModelFactory
import app.di.AppComponent
import base.BaseActivity
import app.rx.applySchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.preferences.PreferenceStore as AppSettings
import com.milevo.tivify.app.tv.R

class SectionFragment : HomeSectionFragment(), Refreshable {
    /**
     * Assigned in onViewCreated. Any access before that throws.
     */
    lateinit var mainSectionWrapperViewModel: SectionWrapperViewModel
    lateinit var globalViewModelFactory: GlobalViewModelFactory
    lateinit var settings: AppSettings

    override fun onAttach( context: Context ) {
        super.onAttach( context )
        // Assumes the host is a BaseActivity whose component is an AppComponent; any other host
        // fails with ClassCastException.
        val appComponent = (context as BaseActivity).component() as AppComponent
        globalViewModelFactory = appComponent.globalViewModelFactoryProvider.get()
        settings = appComponent.keyValuePairStorage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Relies on super.onCreateView having set binding, because the next line uses it with !!.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Override top margin
        (binding!!.containerView.layoutParams as MarginLayoutParams).topMargin = 0
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model and its URL outlive a configuration change.
        // This is what lets the fetch below be skipped.
        mainSectionWrapperViewModel = ViewModelProvider( this, globalViewModelFactory ).get( SectionWrapperViewModel::class.java )

        // Observation is tied to the view lifecycle, so updates stop when the view is destroyed.
        mainSectionWrapperViewModel.backgroundUrlData.observe( viewLifecycleOwner, BackgroundUrlObserver(this, 0) )

        // The user background is fetched without saved state or while the view model holds no
        // URL; otherwise the view model's current URL is used.
        if( savedInstanceState == null || mainSectionWrapperViewModel.backgroundUrlData.value == null ) mainSectionWrapperViewModel.apply {
            // Loads the user, then maps the user to the carrier's backgrounds or to an empty
            // result. An error or an empty result clears the URL, and success publishes it. The
            // disposable is registered with the view model.
            addDisposable( getUserOnceUseCase().flatMapMaybe( UserBackgroundMapper ).applySchedulers( scheduler ).subscribeBy(
                ClearBackgroundOnError(this), ClearBackgroundAction(this), PublishBackgroundUrl(this)) )
        }
    }

    /**
     * Marks the child as refreshing before it reloads.
     */
    override fun refresh() {
        childFragment.setRefreshing( true )
        childFragment.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val FACTORY = Factory()
        
        /**
         * Needs an attached fragment, because requireContext throws otherwise. If there is no
         * view, nothing is set.
         */
        fun setDefaultBackground( mainFragment: SectionFragment ) {
            mainFragment.view?.background = androidx.core.content.ContextCompat.getDrawable( mainFragment.requireContext(), R.drawable.app_store_bg_blur )
        }
    }

    class Factory {

        /**
         * The route travels as a Serializable argument, so it survives the fragment being
         * recreated.
         */
        fun create(searchRoute: RouteSource ) = SectionFragment().apply {
            arguments = Bundle().apply {
                putSerializable( "CHILD_PROVIDER_KEY", searchRoute )
            }
        }
    }
}
