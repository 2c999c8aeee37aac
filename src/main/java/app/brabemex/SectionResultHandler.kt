/*
 * Posts a fetched section, wrapped in Event2, to mutableSections, setting isLoaded and triggering
 * row building.
 */
package app.brabemex

import app.home.CornerSectionSource as HomeContentSource
import app.viewmodel.Event2

/** Result handler.  */
class SectionResultHandler(private val viewModel: BrabeMexViewModel) : (HomeContentSource.AddonSection) -> Unit {
    override fun invoke(homeSection: HomeContentSource.AddonSection) {
        viewModel.mutableSections.postValue(Event2(homeSection))
    }
}
