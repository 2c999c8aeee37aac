/*
 * Sets a possibly null drawable on its receiver, which must be a non-null MenuContainerView.
 */
package com.milevo.tvapp.view.home.menu

import android.graphics.drawable.Drawable
import ui.MenuContainerView

internal class ImageDrawableSetterB(
    private val receiver: Any?
) : Function1<Drawable?, Unit> {
  override fun invoke(p0: Drawable?) {
    (receiver as MenuContainerView).setImageDrawable(p0)
  }
}
