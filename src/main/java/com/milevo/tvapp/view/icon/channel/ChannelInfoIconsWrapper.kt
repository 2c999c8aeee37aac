package com.milevo.tvapp.view.icon.channel

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.UserPlanFeatures
import com.milevo.tivify.app.tv.R

/** The row of small icons under the channel name that tell the channel's features. */
class ChannelInfoIconsWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Shows the features of [channel] the user can use now: recording (a recordable channel on a
     * subscribed plan that allows it) and restarting the airing event (a replayable event on a plan
     * with start-over).
     */
    fun bind(channel: Channel, features: UserPlanFeatures, isSubscribed: Boolean, isRestartable: Boolean) {
        removeAllViews()
        if (channel.isRecordable && features.allowRecord && isSubscribed) addIcon(R.drawable.ic_channel_record, R.string.channel_icon_record)
        if (isRestartable && features.startOver) addIcon(R.drawable.ic_channel_restart, R.string.channel_icon_restart)
    }

    private fun addIcon(@DrawableRes icon: Int, description: Int) {
        val size = resources.getDimensionPixelSize(R.dimen.channel_info_icon_size)
        addView(ImageView(context).apply {
            setImageResource(icon)
            contentDescription = context.getString(description)
        }, LayoutParams(size, size).apply { marginEnd = size / 4 })
    }
}
