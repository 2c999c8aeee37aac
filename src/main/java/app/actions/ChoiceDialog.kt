package app.actions

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.milevo.tivify.app.tv.R

/**
 * A focusable list of action options shown over the screen; a pick goes to the listener, which
 * decides when the list closes.
 */
class ChoiceDialog(
    context: Context,
    val title: CharSequence?,
    val options: List<ActionOption>,
    private val listener: OnChoiceListener
) : PopupWindow(context) {

    fun interface OnChoiceListener {
        fun onChoice(dialog: ChoiceDialog, option: ActionOption)
    }

    val optionViews: List<TextView>

    init {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.action_choice_list
            setBackgroundColor(ContextCompat.getColor(context, R.color.action_choice_background))
        }
        if (title != null) {
            list.addView(TextView(context).apply {
                text = title
                setTextColor(ContextCompat.getColor(context, R.color.action_choice_text))
            })
        }
        optionViews = options.map { option ->
            TextView(context).apply {
                text = context.getText(option.label)
                tag = option
                isFocusable = true
                isClickable = true
                setBackgroundResource(R.drawable.action_choice_item)
                setTextColor(ContextCompat.getColor(context, R.color.action_choice_text))
                setOnClickListener { listener.onChoice(this@ChoiceDialog, option) }
            }.also(list::addView)
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    /** Shows the list beside [anchor], or in the middle of [parent] when there is no anchor. */
    fun show(parent: View, anchor: View?) {
        if (anchor != null && anchor.windowToken != null) {
            showAsDropDown(anchor)
        } else {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
        optionViews.firstOrNull()?.requestFocus()
    }

    /** Picks [option] as a click on its entry would. */
    fun choose(option: ActionOption) {
        optionViews.first { it.tag == option }.performClick()
    }
}
