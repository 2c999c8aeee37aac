/*
 * Builds view models by running the initializer registered for the requested class with the
 * creation extras, throwing IllegalArgumentException when none matches.
 */
package viewmodel.init

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The fold visits every initializer, so if several match one class, each one runs and the
        // last result wins.
        return initializers.fold(null as ViewModel?) { viewModel, initializer ->
            when (modelClass) {
                initializer.viewModelClass -> (initializer.initializer).invoke(extras) as? ViewModel
                else -> viewModel
            }
        } as T? ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
