/*
 * A Media3 PlayerView marked as a PlayerComponent, adding no behaviour of its own.
 */
package com.milevo.player.view

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView
import component.PlayerComponent

class DefaultPlayerView(context: Context, attrs: AttributeSet) : PlayerView(context, attrs), PlayerComponent
