package utils

import android.content.Context
import com.milevo.tivify.app.tv.R

/** The space, in pixels, between the screen's start edge and the content of a screen. */
fun Context.contentStartMargin(): Int = resources.getDimensionPixelSize(R.dimen.content_start_margin)
