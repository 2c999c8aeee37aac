/*
 * An AppCompat text view marked as a PlayerComponent, built with no default style attribute.
 */
package com.milevo.player.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import component.PlayerComponent

class VideoDebugView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0), PlayerComponent
