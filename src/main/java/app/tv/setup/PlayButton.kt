/*
 * Yellow action button whose label switches between play and restart through setIsPlay.
 */
package app.tv.setup

import android.content.Context
import com.milevo.tivify.app.tv.R

class PlayButton(context: Context) : ActionButton(context) {
    override val buttonTextResource: Int
        get() = if (playing) R.string.btn_play else R.string.btn_restart

    override val colorResource: Int
        get() = R.color.yellow
    var playing = true
        private set

    init {
        // The base init ran while playing was still false, so it set the btn_restart label. This
        // sets the label again now that playing is true.
        text = context.getText(buttonTextResource)
    }

    fun setIsPlay(isPlay: Boolean) {
        playing = isPlay
        text = context.getText(buttonTextResource)
    }
}
