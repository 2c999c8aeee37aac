package pinview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-digit boxes for a PIN. Typing a digit moves to the next box; the last digit
 * reports the PIN as completed.
 */
class PinView(context: Context, boxCount: Int = DEFAULT_BOXES) : LinearLayout(context) {

    val pinBoxesSet: List<EditText>

    private var onCompleted: () -> Unit = {}
    private var onChanged: () -> Unit = {}

    var isInputEnabled: Boolean = true
        set(value) {
            field = value
            pinBoxesSet.forEach { it.isEnabled = value }
        }

    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            isInputEnabled = true
            onChanged()
            val next = pinBoxesSet.firstOrNull { it.text.isEmpty() }
            if (next == null) {
                onCompleted()
            } else if (!s.isNullOrEmpty()) {
                next.requestFocus()
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        pinBoxesSet = (0 until boxCount).map {
            EditText(context).apply {
                id = generateViewId()
                isFocusable = true
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                filters = arrayOf(InputFilter.LengthFilter(1))
                addTextChangedListener(textWatcher)
                this@PinView.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }
    }

    /** Focus enters the row at its first box and leaves it towards [targetId] on either side. */
    fun setEnterAndExitFocusTarget(targetId: Int) {
        pinBoxesSet.first().nextFocusLeftId = targetId
        pinBoxesSet.last().nextFocusRightId = targetId
    }

    fun setOnPINCompletedCallback(callback: () -> Unit) {
        onCompleted = callback
    }

    fun setOnPINChangedCallback(callback: () -> Unit) {
        onChanged = callback
    }

    /** Empties the box again, without the watcher when the caller removed it. */
    fun resetBox(box: EditText) {
        box.text.clear()
    }

    private companion object {
        const val DEFAULT_BOXES = 4
    }
}
