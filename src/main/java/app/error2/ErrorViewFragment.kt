/*
 * Leanback error screen driven entirely by an ErrorViewConfig passed in its arguments. Factory
 * stores the config in a Bundle, onCreate reads it back, and onViewCreated binds it to the layout.
 * The layout shows the message, an optional warning image, a QR code for the first link in the
 * message, and up to two action buttons. Button listeners receive this fragment and its config.
 */
package app.error2

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.app.ErrorSupportFragment
import androidx.lifecycle.MutableLiveData
import app.databinding.ErrorViewBinding
import app.viewmodel.Event2
import com.milevo.tivify.app.tv.R
import net.glxn.qrgen.android.QRCode

open class ErrorViewFragment : ErrorSupportFragment() {
    lateinit var errorViewConfig: ErrorViewConfig
    private var binding: ErrorViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires arguments set by Factory.create; a fragment built any other way fails here on
        // the null assertion or the cast. Reading from arguments also restores the config when the
        // fragment is recreated.
        errorViewConfig = arguments!!.getSerializable(LEFT_ARG_ERROR_VIEW_CONFIG_KEY) as ErrorViewConfig
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ErrorViewBinding.bind(view)
        binding!!.apply {
            // Only connection errors get the warning drawable; every other type shows no image
            // drawable.
            imageDrawable = if (errorViewConfig.errorType is ErrorViewConfig.ErrorType.ConnectionError) ContextCompat.getDrawable(requireContext(), R.drawable.warning) else null
            this@ErrorViewFragment.message = errorViewConfig.message

            // The first link found in the message is shown as a QR code
            val url = "(?:(?:https?|ftp):\\/\\/|www\\.)\\S+".toRegex()
                    .findAll(errorViewConfig.message)
                    .map { it.value }
                    .toList()
                    .firstOrNull()

            if (url == null) {
                image.setVisibility(View.GONE)
            } else {
                // The QR bitmap is square, with both sides set from the qrcode_size dimension in
                // pixels.
                val size = resources.getDimensionPixelSize(R.dimen.qrcode_size)

                image.setImageBitmap(QRCode.from(url).withSize(size, size).bitmap())
                image.setVisibility(View.VISIBLE)
            }

            errorViewConfig.primaryAction.let { primaryAction ->
                if (primaryAction != null) {
                    buttonText = primaryAction.text
                    buttonClickListener = PrimaryActionListener(this@ErrorViewFragment, errorViewConfig)
                } else {
                    // With no primary action the button text is cleared and no click listener is
                    // assigned.
                    buttonText = ""
                }
            }

            val secondaryButton = buttonSecondaryBT

            errorViewConfig.secondaryAction.let { secondaryAction ->
                if (secondaryAction != null) {
                    // Focus moves right from the primary to the secondary button only when both
                    // exist.
                    errorViewConfig.primaryAction?.also {
                        binding!!.button.setNextFocusRightId(R.id.buttonSecondaryBT)
                    }
                    secondaryButton.setText(secondaryAction.text)
                    secondaryButton.setOnClickListener(
                        SecondaryActionListener(
                            this@ErrorViewFragment,
                            errorViewConfig
                        )
                    )

                    // Measures the message font so the button's top margin counts from the text
                    // baseline: the dimension minus the descent, e.g. 40px minus a 9px descent
                    // gives 31px.
                    val messageTextView = binding!!.message
                    val marginPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    marginPaint.setTextSize(messageTextView.textSize)
                    marginPaint.setTypeface(messageTextView.typeface)
                    val metrics = marginPaint.fontMetricsInt
                    val topMargin =
                        resources.getDimensionPixelSize(R.dimen.lb_error_under_message_baseline_margin) - metrics.descent

                    val layoutParams = secondaryButton.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = topMargin

                    secondaryButton.setLayoutParams(layoutParams)
                    secondaryButton.setVisibility(View.VISIBLE)
                } else
                    secondaryButton.setVisibility(View.GONE)
            }
        }

        setDefaultBackground(true)
    }

    class Factory {
        fun create(errorViewConfig: ErrorViewConfig) =
                ErrorViewFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(LEFT_ARG_ERROR_VIEW_CONFIG_KEY, errorViewConfig)
                    }
                }
    }

    /**
     * Holds one Event2 per chosen action; ErrorDialogHelper observes it to close the screen.
     */
    val resultLiveData = MutableLiveData<Event2<ErrorViewConfig.ErrorAction>>()

    companion object {
        val FACTORY = Factory()

        private const val LEFT_ARG_ERROR_VIEW_CONFIG_KEY = "error_view_config_key"
    }
}
