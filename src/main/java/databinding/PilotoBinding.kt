package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.button.NextEpisodeButton
import com.milevo.tvapp.view.icon.EventInfoIconWrapper
import com.milevo.tvapp.view.icon.channel.ChannelInfoIconsWrapper

/**
 * View binding of the overlay bar (pilotoView) of fragment_piloto.
 */
class PilotoBinding(
    val buttonsDockLL: LinearLayout,
    val channelInfoIconsWrapper: ChannelInfoIconsWrapper,
    val channelLogoC: ImageView,
    val channelNameTV: TextView,
    val currentShowTV: TextView,
    val endTimeTV: TextView,
    val eventInfoIconWrapper: EventInfoIconWrapper,
    val longPressInfoTV: TextView,
    val nextEpisodeGuideBtn: NextEpisodeButton,
    val seasonGuideBtn: AppCompatButton,
    val seekBar: SeekBar,
    val startTimeTV: TextView,
    val trickmodesSpeedTV: TextView,
    val visualPlaybackStatusIV: ImageView
) {
    /** The group of the channel's logo, name and icons. */
    val channelInfo: View get() = channelNameTV.parent as View

    /** The group of the programme's title and icons. */
    val eventInfo: View get() = currentShowTV.parent as View

    /** The shade of the bar behind the info. */
    val background: View get() = (seekBar.parent as View).requireViewById<View>(R.id.pilotoBackground)
}
