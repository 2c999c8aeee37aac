/*
 * Publishes a loaded corner section to the view model's sections LiveData, wrapped in an Event2.
 */
package app.home.sections

import app.home.HomeSectionsRepository.CornerSection
import app.viewmodel.Event2

internal class CornerRowsSuccessHandler(private val viewModel: CornerRowsViewModel) : (CornerSection) -> Unit {
    override fun invoke(it: CornerSection) {
        viewModel.sections.setValue(Event2(it))
    }
}
