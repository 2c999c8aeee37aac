/*
 * Shows a PIN-entry screen and checks what the user types against the stored parental-control PIN.
 * newInstance puts the title, optional logo URL and player flag into arguments and hands the
 * listener straight to the instance; onAttach takes dependencies from the host activity's
 * component. onViewCreated builds the PinView, sets its focus rules and registers callbacks. When
 * the PIN is complete, the settings are read once: a match first requests a cache-time update and
 * then posts pinConfirmed and calls the listener, while a mismatch posts pinCheck, whose observer
 * shows the error and clears the boxes.
 */
package norvaren.confirm

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import analytics.Analytics
import analytics.AnalyticsEvents
import app.viewmodel.Event2
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeEvents
import base.BaseActivity
import com.milevo.tivify.app.tv.R
import com.milevo.tivify.app.tv.databinding.FragmentConfirmPinBinding
import com.milevo.tvapp.view.home.HomeActivity
import app.image.ImageLoader
import app.image.ImageRequest
import app.image.ImageSource
import pinview.PinTextMapper
import pinview.PinView
import app.rx.applySchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import providers.StringProvider
import ui.PinViewFactory

class ConfirmPinFragment : Fragment() {
    companion object {
        const val TITLE_KEY = "TITLE_KEY"
        const val CHANNEL_LOGO_KEY = "CHANNEL_LOGO_KEY"
        const val AT_PLAYER_KEY = "AT_PLAYER_KEY"

        fun newInstance(
            onPinConfirmedListener: ConfirmPinViewModel.PinConfirmedListener,
            title: String,
            channelLogoUrl: String? = null,
            atPlayer: Boolean
        ) =
            ConfirmPinFragment().apply {
                this.onPINConfirmedListener = onPinConfirmedListener
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    // The logo key is written only when a URL is given, and its presence later
                    // decides whether the adult-channel message and logo are shown.
                    channelLogoUrl?.let { putString(CHANNEL_LOGO_KEY, channelLogoUrl) }
                    putBoolean(AT_PLAYER_KEY, atPlayer)
                }
            }
    }

    private lateinit var confirmParentalControlPINViewModel: ConfirmPinViewModel
    private lateinit var globalViewModelFactory: GlobalViewModelFactory

    private lateinit var imageLoader: ImageLoader
    private var binding: FragmentConfirmPinBinding? = null
    private lateinit var pinView: PinView
    private lateinit var pinViewFactory: PinViewFactory
    /**
     * Overwritten in onCreate from the arguments, which also fall back to true when the key is
     * absent.
     */
    private var atPlayer = true

    private lateinit var stringProvider: StringProvider
    private lateinit var onPINConfirmedListener: ConfirmPinViewModel.PinConfirmedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as BaseActivity).appComponent.also {
            globalViewModelFactory = it.viewModelFactory
            imageLoader = it.imageLoader
            pinViewFactory = PinViewFactory()
            stringProvider = it.stringProvider
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        atPlayer = requireArguments().getBoolean(AT_PLAYER_KEY, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentConfirmPinBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is non-null only between onCreateView and here, which is the range every
        // binding!! below relies on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A generated id is needed because the focus link from the dialog root refers to
        // pinView.id.
        pinView = pinViewFactory.create(requireContext()).also { it.id = View.generateViewId() }
        binding!!.pinHolderFL.addView(pinView)
        binding!!.actionDescriptionTV.text = requireArguments().getString(TITLE_KEY)

        // An empty URL counts as absent, so neither the message nor the logo is set then.
        requireArguments().getString(CHANNEL_LOGO_KEY)?.takeIf { it.isNotEmpty() }?.let {
            binding!!.claimTV.text =
                Html.fromHtml(
                    stringProvider.getString(R.string.control_parental_set_code_message_disable_adult_channels),
                    Html.FROM_HTML_MODE_LEGACY
                )
            imageLoader.load(
                ImageRequest(ImageSource.UrlSource(it)), binding!!.channelLogoIV
            )
        }

        // With four boxes, box 0 keeps left focus on itself, box 3 keeps right focus on itself,
        // and every box keeps up and down, so the D-pad can't leave the row that way; with one box
        // only the index-0 branch runs.
        pinView.pinBoxesSet.forEachIndexed { index, pinBox ->
            when (index) {
                0 -> {
                    pinBox.nextFocusLeftId = pinBox.id
                }
                pinView.pinBoxesSet.size - 1 -> {
                    pinBox.nextFocusRightId = pinBox.id
                }
            }
            pinBox.nextFocusUpId = pinBox.id
            pinBox.nextFocusDownId = pinBox.id
        }

        if (atPlayer) {
            // At the player the dialog root takes focus first and passes it right into the PIN
            // view.
            pinView.setEnterAndExitFocusTarget(R.id.confirmationDialogRoot)
            binding!!.confirmationDialogRoot.nextFocusRightId = pinView.id

            // When the home activity reports the player visible, no focus is requested here.
            if ((activity as? HomeActivity)?.isPlayerVisible == true) {
                // nothing
            } else {
                binding!!.confirmationDialogRoot.requestFocus()
            }
        } else {
            // Off the player, descendants may take focus, so the PIN view gets it directly.
            binding!!.confirmationDialogRoot.descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
            pinView.requestFocus()
        }

        pinView.setOnPINCompletedCallback {
            val viewModel = confirmParentalControlPINViewModel
            // Joins, with no separator, the text PinTextMapper gives for each child index.
            val pin = (0 until pinView.childCount)
                .joinToString("", transform = PinTextMapper(pinView))

            // firstOrError compares against the current settings only; an empty stream or a
            // failure just reaches the logger.
            viewModel.addDisposable(
                viewModel.getParentalControlSettingsUseCase.getParentalControlSettings().firstOrError()
                    .applySchedulers(viewModel.scheduler)
                    .subscribeBy(onError = viewModel.logger::logException, onSuccess = {
                        if (pin == it.pin) {
                            // Confirmation waits for the update to complete; if it fails, only the
                            // logger hears of it and neither the event nor the listener fires.
                            viewModel.addDisposable(
                                viewModel.updateRequestNorvaRenCacheTimeUseCase.requestUpdate()
                                    .applySchedulers(viewModel.scheduler)
                                    .subscribeBy(onError = viewModel.logger::logException, onComplete = {
                                        viewModel.pinConfirmedMutable.value = Event2(Unit)
                                        viewModel.onPINConfirmedListener.onPinConfirmed()
                                    })
                            )
                        }
                        else {
                            viewModel.pinCheckMutable.value = Event2(Unit)
                        }
                    })
            )
        }
        pinView.setOnPINChangedCallback {
            // INVISIBLE rather than GONE keeps the layout from shifting when the message hides.
            if (binding!!.errorMessageTV.visibility == View.VISIBLE) {
                binding!!.errorMessageTV.visibility = View.INVISIBLE
            }
        }

        // Scoped to this fragment, so the same view model, and the listener it holds, outlives a
        // configuration change.
        confirmParentalControlPINViewModel =
            ViewModelProvider(this, globalViewModelFactory).get(ConfirmPinViewModel::class.java)

        confirmParentalControlPINViewModel.pinConfirmed.observeEvents(this) {
            Analytics.trackEvent(AnalyticsEvents.AnalyticsPinEvent)
        }

        // On a wrong PIN the boxes are cleared with the watcher detached, so clearing them doesn't
        // feed back into the PIN callbacks; the watcher is then re-attached and focus returns to
        // the first box.
        confirmParentalControlPINViewModel.pinCheck.observeEvents(this) {
            binding!!.errorMessageTV.visibility = View.VISIBLE
            pinView.isInputEnabled = false
            pinView.pinBoxesSet.forEach { pinBox ->
                pinBox.removeTextChangedListener(pinView.textWatcher)
                pinBox.setText("")
                pinView.resetBox(pinBox)
            }
            pinView.pinBoxesSet.forEach { pinBox -> pinBox.addTextChangedListener(pinView.textWatcher) }
            pinView.pinBoxesSet.first().requestFocus()
        }

        // This must run before any PIN is completed, or the view model's lateinit listener throws.
        // A fragment the system recreated has no listener; its view model keeps the one it had.
        if (::onPINConfirmedListener.isInitialized) {
            confirmParentalControlPINViewModel.onPINConfirmedListener = onPINConfirmedListener
        }
    }

    /** A digit of the remote fills the first empty box of the PIN. */
    fun onDigit(digit: Int) {
        // Digits that arrive before the view exists are ignored.
        if (!::pinView.isInitialized) return
        // When every box is filled the digit is dropped.
        pinView.pinBoxesSet.firstOrNull { it.text.isEmpty() }?.setText(digit.toString())
    }
}
