package cymelix

class ClearBackgroundAction(private val wrapperViewModel: SectionWrapperViewModel) : () -> Unit {

    /**
     * Clears background URL from the ViewModel.
     */
    override fun invoke() {
        // Null tells observers there is no background URL to show.
        wrapperViewModel.mutableBackgroundUrl.value = null
    }
}
