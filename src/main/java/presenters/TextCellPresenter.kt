package presenters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.milevo.tivify.app.tv.R

/**
 * A one-line list cell of the settings screens: a focusable white text; [bind] fills it for an
 * item, [unbind] clears what bind set on it.
 */
class TextCellPresenter(
    private val bind: (TextView, Any?) -> Unit,
    private val unbind: (TextView) -> Unit = {}
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(TextView(parent.context).apply {
        isFocusable = true
        isFocusableInTouchMode = true
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.bg_locale_item)
    })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        bind(viewHolder.view as TextView, item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        unbind(viewHolder.view as TextView)
    }
}
