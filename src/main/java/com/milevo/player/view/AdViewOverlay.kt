/*
 * A FrameLayout player component for ad views that can be made to hold D-pad focus on itself.
 */
package com.milevo.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import component.PlayerComponent

class AdViewOverlay(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PlayerComponent {

   fun setOverlayFocusable(boolean: Boolean) {
        isFocusable = boolean
        isFocusableInTouchMode = boolean
        if (boolean) {
            // Keep focus on the overlay itself
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Pointing every direction at its own id keeps D-pad focus from leaving; a false call
            // does not undo these ids or the descendant block.
            nextFocusLeftId = id
            nextFocusRightId = id
            nextFocusUpId = id
            nextFocusDownId = id
        }
   }

}
