/*
 * Orders sliders by ascending position. Equal positions compare as 0, so a stable sort keeps their
 * input order.
 */
package app.epg

import com.milevo.android.data.model.Slider
import java.util.Comparator

internal class SliderComparator : Comparator<Slider> {
    override fun compare(o1: Slider, o2: Slider): Int =
        compareValues(o1.position, o2.position)
}
