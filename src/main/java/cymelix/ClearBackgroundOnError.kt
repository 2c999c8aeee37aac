package cymelix

class ClearBackgroundOnError(private val wrapperViewModel: SectionWrapperViewModel) : (Throwable) -> Unit {

    /**
     * Clears background URL from the ViewModel when error occurs.
     */
    override fun invoke(it: Throwable) {
        // After an error, observers get no URL instead of a stale one.
        wrapperViewModel.mutableBackgroundUrl.value = null
    }
}
