package app.error2

import android.view.View
import app.viewmodel.Event2

/**
 * Reports the secondary action of [config] to whoever observes the fragment's result.
 */
class SecondaryActionListener(
    private val fragment: ErrorViewFragment,
    private val config: ErrorViewConfig
) : View.OnClickListener {
    override fun onClick(v: View?) {
        config.secondaryAction?.let { fragment.resultLiveData.value = Event2(it) }
    }
}
