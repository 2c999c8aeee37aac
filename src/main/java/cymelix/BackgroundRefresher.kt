package cymelix

import android.graphics.drawable.Drawable

/**
 * Has the same (Drawable?) -> Unit shape as BackgroundSetter, so either can be passed as the
 * callback.
 */
class BackgroundRefresher(private val sectionFragment: SectionFragment) : (Drawable?) -> Unit {
    /**
     * Resets the section fragment to its default background; the drawable is ignored.
     */
    override fun invoke(drawable: Drawable?) = SectionFragment.setDefaultBackground(sectionFragment)
}
