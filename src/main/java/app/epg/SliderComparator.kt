package app.epg

import com.milevo.android.data.model.Slider
import java.util.Comparator

internal class SliderComparator : Comparator<Slider> {
    /**
     * Sliders are ordered by their position field.
     */
    override fun compare(o1: Slider, o2: Slider): Int =
        al.b_2.y(o1.position, o2.position)
}
