/*
 * Shows the logout section: a button that opens a confirmation dialog whose accept runs
 * LogoutAction. onAttach takes dependencies from the activity's AppComponent and builds a
 * LogoutViewModel directly. onViewCreated then replaces it with the instance from
 * ViewModelProvider, and LogoutAction and its handlers use that one. When either handler posts
 * logoutResult, LogoutFinishLambda, observing with the view lifecycle, sends the user to login and
 * finishes the activity.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.home.sections.ChildSection
import app.viewmodel.GlobalViewModelFactory
import base.BaseActivity
import bindings.FragmentLogoutBinding
import com.milevo.tivify.app.tv.R
import consent.CmpManager
import errors.DefaultErrorMapper
import javax.inject.Inject
import app.html.LoginHandler
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment

class LogoutFragment : Fragment(), ChildSection {
    companion object {
        @JvmField
        val ZERO = 0
    }

    /**
     * Assigned twice: once in onAttach and again in onViewCreated, where the provider instance
     * replaces the one built by hand.
     */
    lateinit var logoutViewModel: LogoutViewModel
    @Inject
    lateinit var globalViewModelFactory: GlobalViewModelFactory
    @Inject
    lateinit var loginHandler: LoginHandler
    @Inject
    lateinit var cmpManager: CmpManager

    /**
     * Read with !! by LogoutAction, so the accept must arrive while the view exists.
     */
    var _binding: FragmentLogoutBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((context as BaseActivity).component() as AppComponent).let {
            logoutViewModel = LogoutViewModel(
                it.logoutUseCase(),
                it.sessionCleanerProvider.get(),
                DefaultErrorMapper(),
                it.userProviderProvider.get(),
                it.schedulerProvider.get(),
                it.loggerProvider.get(),
                it.analyticsManagerProvider.get(),
                it.loginHandler()
            )
            globalViewModelFactory = it.globalViewModelFactoryProvider.get()
            // requested from the component but not kept
            it.progressBarManagerProvider.get()
            loginHandler = it.loginHandler()
            cmpManager = it.cmpManagerProvider.get()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_logout, container, false)
        // a missing view fails with the resource name of its id
        fun <T : View> requireChild(id: Int): T = v.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        // All five views are required, and a missing one fails in requireChild before any binding
        // exists.
        val descriptionTV: TextView = requireChild(R.id.descriptionTV)
        val fullDescriptionTV: TextView = requireChild(R.id.fullDescriptionTV)
        val guideline: Guideline = requireChild(R.id.guideline)
        val logoutBtn: Button = requireChild(R.id.logoutBtn)
        val titleTV: TextView = requireChild(R.id.titleTV)

        val binding = FragmentLogoutBinding(
            v as ConstraintLayout,
            descriptionTV,
            fullDescriptionTV,
            guideline,
             logoutBtn,
             titleTV,
        2)
        _binding = binding

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so a view rebuild reuses the same view model and its pending
        // logout.
        logoutViewModel = ViewModelProvider(this, globalViewModelFactory)[LogoutViewModel::class.java]

        // Observing with viewLifecycleOwner means a result posted while the view is gone is
        // delivered when a new view observes again.
        logoutViewModel.logoutResult.observe(viewLifecycleOwner, LogoutFinishLambda(this))

        (_binding!!.logoutBtn as Button).setOnClickListener {
            // The logout runs only once the user confirms it in a dialog, shown two fragment levels
            // up; requireParentFragment throws if either parent is missing.
            val confirmation = ConfirmationFragment.Builder().run {
                setMessage(R.string.logout_close_session)
                setOnAccept(LogoutAction(this@LogoutFragment))
                addCancelButton(visible = true)
                // Closes the dialog as soon as the accept runs, while the logout itself continues
                // in the background.
                dismissOnAccept = true
                build()
            }
            confirmation.show(fragmentManager = requireParentFragment().requireParentFragment().parentFragmentManager)
        }

    }

    override fun onDestroyView() {
        // Nulling the binding releases the views; LogoutAction's later access to logoutBtn depends
        // on this not having run yet.
        _binding = null
        super.onDestroyView()
    }

    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun isSectionEnabled() = true

    override fun getChildFragment() = this
}
