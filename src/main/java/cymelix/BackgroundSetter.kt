package cymelix

import android.graphics.drawable.Drawable

/**
 * A null drawable clears the background; nothing happens once the view is gone.
 */
class BackgroundSetter(private val sectionFragment: SectionFragment) : (Drawable?) -> Unit {
    /**
     * Sets a passed drawable as the background of the section fragment.
     */
    override fun invoke(drawable: Drawable?) { sectionFragment.view?.background = drawable }
}
