/*
 * inflate builds the binding from options_dialog. It inflates the layout without attaching it,
 * adds it to the parent when asked, then looks up the four child views by ID. A missing view makes
 * it fail at once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.leanback.widget.BrowseFrameLayout
import androidx.viewbinding.ViewBinding
import com.milevo.tivify.app.tv.R

/**
 * The views of options_dialog: the options' container and the accept, reset and cancel buttons.
 */
class OptionsDialogBinding(
    private val rootView: BrowseFrameLayout,
    @JvmField val content: FrameLayout,
    @JvmField val acceptBT: AppCompatButton,
    @JvmField val resetBT: AppCompatButton,
    @JvmField val cancelBT: AppCompatButton
) : ViewBinding {

    override fun getRoot(): BrowseFrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OptionsDialogBinding {
            // With attach set to false, inflate returns the layout's own root and not the parent,
            // which is what the later cast relies on.
            val view = inflater.inflate(R.layout.options_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            // A missing ID throws NullPointerException naming the resource, so a layout that loses
            // one of these views fails at inflate time.
            fun <T : View> required(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The layout's root must be a BrowseFrameLayout; any other root type throws
            // ClassCastException here.
            return OptionsDialogBinding(view as BrowseFrameLayout, required(R.id.content), required(R.id.acceptBT),
                required(R.id.resetBT), required(R.id.cancelBT))
        }
    }
}
