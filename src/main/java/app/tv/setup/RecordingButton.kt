/*
 * Red action button whose label follows the recording state. Only setState changes the state, and
 * it refreshes the label each time.
 */
package app.tv.setup

import android.content.Context
import app.detail.DetailModel.Buttons.RecordingState
import com.milevo.tivify.app.tv.R

class RecordingButton(context: Context) : ActionButton(context) {
    override val colorResource: Int
        get() = R.color.red
    /**
     * The default NotRecorded state maps to btn_rec through the else branch.
     */
    var state: RecordingState = RecordingState.NotRecorded
        private set

    fun setState(state: RecordingState) {
        this.state = state
        // getText keeps any styled spans in the string, unlike the getString call in the base
        // init.
        text = context.getText(buttonTextResource)
    }

    override val buttonTextResource: Int
        get() {
            // Only the first matching branch applies, so the order of these checks decides the
            // label for a state that matches more than one of them.
            return when (state) {
                is RecordingState.SeasonRecording -> R.string.cancel_season
                is RecordingState.EpisodeRecording -> R.string.cancel_episode
                is RecordingState.Recording -> R.string.btn_cancel_recording
                is RecordingState.Recorded -> R.string.btn_delete_recording
                // not recorded; the state is still unset while the base class initialises
                else -> R.string.btn_rec
            }
        }
}
