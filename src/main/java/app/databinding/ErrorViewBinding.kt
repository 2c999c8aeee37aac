package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.milevo.tivify.app.tv.R

/**
 * The views of lb_error_fragment (the error screen with a second button).
 */
class ErrorViewBinding(
    private val rootView: View,
    val image: ImageView,
    val message: TextView,
    val button: Button,
    val buttonSecondaryBT: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Fails naming the missing view when [view] lacks one of them. */
        @JvmStatic
        fun bind(view: View): ErrorViewBinding {
            fun <T : View> required(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ErrorViewBinding(
                view,
                required(R.id.image),
                required(R.id.message),
                required(R.id.button),
                required(R.id.buttonSecondaryBT)
            )
        }
    }
}
