/*
 * Holds the views of fragment_single: the ad container, the player SurfaceView and the
 * sponsored-by text.
 */
package app.databinding

import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_single (one ad over its player surface).
 */
class FragmentSingleBinding(
    private val rootView: FrameLayout,
    val adContainerViewLL: LinearLayoutCompat,
    val playerViewSV: SurfaceView,
    val rootLayout: FrameLayout,
    val sponsoredByTV: AppCompatTextView
) : ViewBinding {

    /**
     * Narrows ViewBinding's View return to the root FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView
}
