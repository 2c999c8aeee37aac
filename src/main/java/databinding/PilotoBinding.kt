package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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
)
