/*
 * Fills its parent with the menu background color and stretches one center-cropped image over it;
 * setImageDrawable forwards to that image.
 */
package ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.milevo.tivify.app.tv.R

/**
 * The backdrop of the home menu: a dark panel with an optional image over it.
 */
class MenuContainerView(context: Context) : FrameLayout(context) {

    private val image = ImageView(context).apply {
        // Scales the image to cover the whole view, cutting off edges rather than leaving empty
        // bands.
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(context.getColor(R.color.home_menu_background))
        addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setImageDrawable(drawable: Drawable?) {
        // A null drawable clears the image, leaving only the background color.
        image.setImageDrawable(drawable)
    }
}
