/*
 * A consumer, run with the Disposable, that switches the view model's loading state on and ignores
 * the Disposable itself.
 */
package app.event.row

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class LoadingConsumer<T>(private val viewModel: EventActionsViewModel) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        viewModel.setLoading(true)
    }
}
