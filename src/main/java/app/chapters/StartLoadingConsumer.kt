/*
 * Subscribe callback that ignores its argument and turns the loading flag on.
 */
package app.chapters

internal class StartLoadingConsumer(private val viewModel: EventChaptersViewModel) : (Any) -> Unit {
    override fun invoke(it: Any) {
        viewModel.setLoading(true)
    }
}
