package cymelix

/**
 * Only sets the loading flag; the subscription handle is not used.
 */
class LoadingStarter(private val viewModel: CymeLixViewModel) : gi.c_2<fi.b_2> {

    /**
     * Marks the view model as loading on subscription.
     */
    override fun accept(it: fi.b_2) = viewModel.isLoading(true)
}
