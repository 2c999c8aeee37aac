package navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.detail.DetailModel.Buttons.RecordingState
import app.tv.setup.ActionsButton
import app.tv.setup.PlayButton
import app.tv.setup.RecordingButton
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R

/**
 * Opens screens on behalf of the home menu's pages, and binds the buttons of an event's details
 * row ([buttonsLayout], with the availability text and badge beside them) to what the screen
 * showing the row does with them ([detailsActions]).
 */
class Navigator {

    /** Where the bound buttons are shown. */
    enum class Source {
        Details
    }

    /** What the details buttons do, and what the screen knows of the event for them. */
    interface DetailsActions {
        /** The position (seconds) the user stopped the event at; 0 when none is kept. */
        fun savedPosition(event: Event): Int

        /** Where the event's recording stands; null when the event can't be recorded. */
        fun recordingState(event: Event): RecordingState?

        fun watch(event: Event, restart: Boolean)

        fun onRecordingButton(event: Event, button: RecordingButton)

        fun showActions(event: Event, button: View)
    }

    var availabilityTextView: TextView? = null
    var badgeImageView: ImageView? = null
    var buttonsLayout: ViewGroup? = null
    var detailsActions: DetailsActions? = null

    /**
     * Fills the buttons of [event]: play (from the saved position, when one is kept), restart
     * (only then), record or cancel, and the event's actions.
     */
    fun bind(context: Context, event: Event, source: Source) {
        val layout = buttonsLayout ?: return
        val actions = detailsActions ?: return
        layout.removeAllViews()
        val position = actions.savedPosition(event)
        layout.addView(PlayButton(context).apply {
            setIsPlay(true)
            setOnClickListener { actions.watch(event, restart = false) }
        })
        if (position > 0) {
            layout.addView(PlayButton(context).apply {
                setIsPlay(false)
                setOnClickListener { actions.watch(event, restart = true) }
            })
        }
        availabilityTextView?.let { text ->
            text.text = if (position > 0) context.getString(R.string.details_resume_at, formatPosition(position)) else ""
            text.visibility = if (position > 0) View.VISIBLE else View.GONE
        }
        badgeImageView?.visibility = View.GONE
        actions.recordingState(event)?.let { state ->
            layout.addView(RecordingButton(context).apply {
                setState(state)
                setOnClickListener { actions.onRecordingButton(event, this) }
            })
        }
        layout.addView(ActionsButton(context).apply {
            setOnClickListener { actions.showActions(event, this) }
        })
    }

    private fun formatPosition(seconds: Int): String =
        if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
        else "%d:%02d".format(seconds / 60, seconds % 60)
}
