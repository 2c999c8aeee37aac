/*
 * Success callback that writes the carrier background's URL into the wrapper view model, so that
 * its backgroundUrl observers receive it.
 */
package cymelix

import com.milevo.android.data.model.Carrier

class PublishBackgroundUrl(private val wrapperViewModel: SectionWrapperViewModel) : (Carrier.Backgrounds) -> Unit {

    /**
     * Publish background URL to the observers
     */
    override fun invoke(it: Carrier.Backgrounds) {
        wrapperViewModel.mutableBackgroundUrl.value = it.url
    }
}
