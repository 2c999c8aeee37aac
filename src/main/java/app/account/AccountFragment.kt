/*
 * Shows the account screen of a TV home section: it inflates the layout, builds its view binding
 * by hand, fills it from the current user, and loads the config that drives the help message.
 * onAttach pulls every dependency from the activity's AppComponent, so they are set before
 * onCreateView and onViewCreated use them. onViewCreated fills the fields and then subscribes to
 * the config source. On success ConfigPublisher posts the config into AccountViewModel.config,
 * which ConfigHelpLambda observes to write the help text and QR image into the shared _binding.
 * LoadingConsumer raises the loading flag on subscribe and doFinally clears it, and the progress
 * bar is bound to that flag.
 */
package app.account

import analytics.AnalyticsManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.ProgressBarManager
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.home.sections.ChildSection
import app.viewmodel.GlobalViewModelFactory
import base.BaseActivity
import base.attachTo
import base.bindLoading
import com.milevo.tivify.app.tv.R
import ads.AdManager
import consent.CmpManager
import databinding.FragmentAccountBinding
import device.DeviceSpecProvider
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import app.rx.applySchedulers as applySingleSchedulers
import providers.UserProvider

/**
 * Serves as a home section: the host gets a MainFragmentAdapter wrapping this fragment, and the
 * section reports itself as always enabled.
 */
class AccountFragment : Fragment(), ChildSection {
    companion object {
        @JvmField
        val ZERO = 0
    }

    @Inject
    lateinit var globalViewModelFactory: GlobalViewModelFactory
    @Inject
    lateinit var progressBarManager: ProgressBarManager
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var cmpManager: CmpManager
    @Inject
    lateinit var configManager: AdManager
    @Inject
    lateinit var userProvider: UserProvider
    @Inject
    lateinit var deviceSpecProvider: DeviceSpecProvider

    /**
     * Public so ConfigHelpLambda can write into the views; it is non-null only between
     * onCreateView and onDestroyView.
     */
    var _binding: FragmentAccountBinding? = null
    /**
     * Assigned in onViewCreated; the config subscription and its callbacks hold this instance.
     */
    lateinit var accountViewModel: AccountViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity or its component is
        // not an AppComponent.
        val component = (context as BaseActivity).component() as AppComponent
        globalViewModelFactory = component.globalViewModelFactoryProvider.get()
        progressBarManager = component.progressBarManagerProvider.get()
        analyticsManager = component.analyticsManagerProvider.get()
        cmpManager = component.cmpManagerProvider.get()
        configManager = component.adManagerProvider.get()
        userProvider = component.userProviderProvider.get()
        deviceSpecProvider = component.deviceSpecProviderProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        val rootView = inflater.inflate(R.layout.fragment_account, container, false)
        // a missing view fails with the resource name of its id
        fun <T : View> requireChild(id: Int): T = rootView.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Every id is looked up through requireChild, including views that are not passed to the
        // binding, so removing any of them from the layout fails here.
        val carrierNameTV: TextView = requireChild(R.id.carrierNameTV)
        val carrierTV: TextView = requireChild(R.id.carrierTV)
        val descriptionTV: TextView = requireChild(R.id.descriptionTV)
        val deviceModelTV: TextView = requireChild(R.id.deviceModelTV)
        val deviceModelValueTV: TextView = requireChild(R.id.deviceModelValueTV)
        val emailTV: TextView = requireChild(R.id.emailTV)
        val emailUserValueTV: TextView = requireChild(R.id.emailUserValueTV)
        val helpMessageTV: TextView = requireChild(R.id.helpMessageTV)
        val helpQrCode: ImageView = requireChild(R.id.helpQrCode)
        val nameTV: TextView = requireChild(R.id.nameTV)
        val planDetailsTV: TextView = requireChild(R.id.planDetailsTV)
        val planDetailsValueTV: TextView = requireChild(R.id.planDetailsValueTV)
        val postalCodeTV: TextView = requireChild(R.id.postalCodeTV)
        val postalCodeValueTV: TextView = requireChild(R.id.postalCodeValueTV)
        val privacyBT: Button = requireChild(R.id.privacyBT)
        val privacyTV: TextView = requireChild(R.id.privacyTV)
        val telephoneTV: TextView = requireChild(R.id.telephoneTV)
        val telephoneValueTV: TextView = requireChild(R.id.telephoneValueTV)
        val titleTV: TextView = requireChild(R.id.titleTV)
        val tvplusIdTV: TextView = requireChild(R.id.tvplusIdTV)
        val tvupUserTV: TextView = requireChild(R.id.tvupUserTV)
        val usernameTV: TextView = requireChild(R.id.usernameTV)
        val versionAppTV: TextView = requireChild(R.id.versionAppTV)
        val versionAppValueTV: TextView = requireChild(R.id.versionAppValueTV)

        // _binding is set here and cleared in onDestroyView; it is read with !! by onViewCreated
        // and ConfigHelpLambda, so those must run after this.
        _binding = FragmentAccountBinding(
            rootView as ConstraintLayout,
            carrierNameTV,
            carrierTV,
            deviceModelValueTV,
            emailTV,
            emailUserValueTV,
            helpMessageTV,
            helpQrCode,
            nameTV,
            planDetailsTV,
            planDetailsValueTV,
            postalCodeTV,
            postalCodeValueTV,
            privacyBT,
            privacyTV,
            telephoneTV,
            telephoneValueTV,
            tvplusIdTV,
            tvupUserTV,
            usernameTV,
            versionAppValueTV
        ) 
        // Returns the inflated root, which is the same view the binding holds as a
        // ConstraintLayout; a layout with another root type throws ClassCastException at the
        // binding cast above.
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen view, keyed by this class name, on every resume, so coming back to the
        // section logs it again.
        analyticsManager.trackScreen(AccountFragment::class.java.name, "Cuenta")
    }

    override fun onDestroyView() {
        // Hides the progress bar that onViewCreated attached to the activity, so it does not
        // outlive this view.
        progressBarManager.hide()
        // The config observer is bound to viewLifecycleOwner, which LiveData uses to stop delivery
        // once the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider scopes the view model to this fragment, so the same instance and its config
        // LiveData survive a view rebuild.
        accountViewModel = ViewModelProvider(this, globalViewModelFactory)[AccountViewModel::class.java]
        accountViewModel.config.observe(viewLifecycleOwner, ConfigHelpLambda(this))

        // The user is read once. Guest and signed-in branches are chosen from this snapshot, and
        // ConfigHelpLambda later reads its own.
        val user = userProvider.currentUser()

        // Guests get only the device block: every personal label and value is hidden, and the id
        // line shows the device id instead.
        if (user.isGuest) {
            _binding!!.apply {
                usernameTV.visibility = View.GONE
                carrierNameTV.visibility = View.GONE
                planDetailsValueTV.visibility = View.GONE
                postalCodeValueTV.visibility = View.GONE
                emailUserValueTV.visibility = View.GONE
                telephoneValueTV.visibility = View.GONE
                nameTV.visibility = View.GONE
                carrierTV.visibility = View.GONE
                planDetailsTV.visibility = View.GONE
                postalCodeTV.visibility = View.GONE
                emailTV.visibility = View.GONE
                telephoneTV.visibility = View.GONE
                telephoneTV.visibility = View.GONE
                val carrier = deviceSpecProvider.getDeviceSpec().deviceId
                // isBlank also treats whitespace as empty: a deviceId of "" or "  " hides both
                // tvupUserTV and tvplusIdTV, while "abc123" is shown as the id.
                if (!carrier.isBlank()) {
                    tvupUserTV.text = carrier
                } else {
                    tvupUserTV.visibility = View.GONE
                    tvplusIdTV.visibility = View.GONE
                }
                deviceModelValueTV.text = Build.MODEL
                versionAppValueTV.text = "2.39.1"
            }
        } else {
            _binding!!.apply {
                usernameTV.text = user.name
                tvupUserTV.text = user.username

                // A null carrier name shows as empty text.
                carrierNameTV.text = user.carrier.name ?: ""

                planDetailsValueTV.text = user.plan.description

                // The template gets the postal code and the city; a null city is passed as an
                // empty string rather than null.
                postalCodeValueTV.text = getString(R.string.cuenta_postcode_city, user.postalCode, user.city ?: "")

                emailUserValueTV.text = user.email
                telephoneValueTV.text = user.telephone ?: ""

                deviceModelValueTV.text = Build.MODEL
                versionAppValueTV.text = "2.39.1"
            }
        }

        // The progress bar is attached and bound before the subscription below, whose
        // doOnSubscribe is what turns loading on.
        progressBarManager.attachTo(requireActivity())
        progressBarManager.bindLoading(this, accountViewModel)
        // getConfig runs on the view model's scheduler. Loading goes true on subscribe and false
        // in doFinally, which fires on success, error or dispose. subscribeBy takes onError first,
        // so ShowErrorReference handles failures and ConfigPublisher handles success. The
        // disposable is handed to the view model rather than tied to the view.
        accountViewModel.addDisposable(
            accountViewModel.getAuthConfigUseCase.repository.getConfig()
                    .applySingleSchedulers(accountViewModel.scheduler)
                    .doOnSubscribe(LoadingConsumer<Any>(accountViewModel))
                    .doFinally { accountViewModel.setLoading(false) }.subscribeBy(
                ShowErrorReference(accountViewModel),
                ConfigPublisher(accountViewModel)
            )
        )

        // Privacy consent settings
        if (cmpManager.isConsentRequired()) {
            // The privacy label and button stay hidden unless the consent manager reports that
            // consent is required.
            _binding!!.privacyTV.visibility = View.VISIBLE
            _binding!!.privacyBT.apply {
                visibility = View.VISIBLE
                // Each press opens the consent settings again; nothing here tracks whether consent
                // was already given.
                setOnClickListener { cmpManager.showConsentSettings() }
                // Takes D-pad focus so the consent button is the first control selected on the TV
                // screen.
                requestFocus()
            }
        }
    }

    /**
     * Wraps this fragment so BrowseSupportFragment can host it as a section page.
     */
    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun isSectionEnabled() = true

    override fun getChildFragment() = this
}
