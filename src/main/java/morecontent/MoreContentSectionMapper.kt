/*
 * Turns the zipped pair of sliders and content rows into a MoreContentSection for the view model's
 * map step, keeping both lists exactly as given.
 */
package morecontent

import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.Slider
import io.reactivex.rxjava3.functions.Function

internal object MoreContentSectionMapper : Function<
    Pair<List<Slider>, List<PaginatedEventsRow>>,
    MoreContentViewModel.MoreContentSection
    > {
    override fun apply(
        pair: Pair<List<Slider>, List<PaginatedEventsRow>>
    ): MoreContentViewModel.MoreContentSection {
        val (sliders, content) = pair
        return MoreContentViewModel.MoreContentSection(sliders, content)
    }
}
