/*
 * Shows one button per supported track of the current playback control, in a vertical list.
 * onAttach fetches the playback manager that onCreateView reads, so attach must come first. A
 * click gives the track to control.addListener, then to onSelected, then pops the list.
 */
package trackselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.di.AppComponent
import base.BaseActivity
import com.milevo.tvapp.playback.PlaybackManager
import track.Track

/**
 * The audio and subtitle choices of what plays: one button per track of the current control;
 * choosing one applies it and closes the list. [onSelected] is told the choice, when given.
 */
class TrackSelectionFragment(private val onSelected: ((Track) -> Unit)?) : Fragment() {

    /**
     * Used when the framework rebuilds the fragment; onSelected is then null, so clicks only apply
     * the track.
     */
    constructor() : this(null)

    private lateinit var playbackManager: PlaybackManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host is a BaseActivity whose component is an
        // AppComponent.
        playbackManager = ((context as BaseActivity).component() as AppComponent).playbackManagerProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        // With no playback control, the empty list is returned and no buttons are shown.
        val control = playbackManager.playbackControl ?: return list
        control.getListeners().filter { it.isSupported }.forEach { track ->
            list.addView(Button(inflater.context).apply {
                text = track.displayName
                setOnClickListener {
                    control.addListener(track)
                    onSelected?.invoke(track)
                    // Removes the back stack entry named TAG together with the entries above it.
                    parentFragmentManager.popBackStack(TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            })
        }
        return list
    }

    companion object {
        const val TAG = "TrackSelectionFragment"
    }
}
