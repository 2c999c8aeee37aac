package com.milevo.tvapp.view.icon.channel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of small icons under the channel name that tell the channel's features. */
class ChannelInfoIconsWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
