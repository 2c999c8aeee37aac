/*
 * Orders sliders by ascending position using compareValues.
 */
package app.epg

import com.milevo.android.data.model.Slider
import java.util.Comparator

class SliderPositionComparator : Comparator<Slider> {
    override fun compare(a: Slider, b: Slider): Int =
        compareValues(a.position, b.position)
}
