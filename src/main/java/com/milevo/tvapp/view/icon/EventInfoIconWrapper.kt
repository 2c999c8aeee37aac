package com.milevo.tvapp.view.icon

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of small icons that tell an event's kind and state beside its date. */
open class EventInfoIconWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
