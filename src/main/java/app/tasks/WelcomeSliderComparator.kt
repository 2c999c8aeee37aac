/*
 * Sorts welcome sliders by ascending order value using compareValues, which places a null order
 * first.
 */
package app.tasks

import com.milevo.android.data.model.WelcomeSlider

class WelcomeSliderComparator : Comparator<WelcomeSlider> {
    override fun compare(a: WelcomeSlider, b: WelcomeSlider): Int =
        compareValues(a.order, b.order)
}
