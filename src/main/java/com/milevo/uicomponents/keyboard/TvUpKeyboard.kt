package com.milevo.uicomponents.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tivify.app.tv.R
import keyboard.CallbackFocusListener
import keyboard.DefaultCallbackFocusListener
import keyboard.KeyboardActionClickListener
import keyboard.KeyboardAdapter
import keyboard.KeyboardClickListener

/**
 * On-screen keyboard for the D-pad: a grid of keys (the letters, or the numbers and signs after
 * the switch key) over a row of buttons: space, backspace, the switch, clear and OK.
 */
class TvUpKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Focus reaching a key or button, and the clear button. */
    interface KeyboardCallback {
        fun onFocused()
        fun onActionClicked()
    }

    val alphabet: List<String> = context.resources.getStringArray(R.array.keyboard_alphabet).toList()

    @JvmField
    var keyboardCallback: KeyboardCallback? = null

    private var listener: KeyboardListener? = null
    private var primaryKeys: List<String> = alphabet
    private var secondaryKeys: List<String> = secondaryKeyboard
    private var showsSecondary = false
    private var typedText = ""

    private val adapter = KeyboardAdapter(context, { keyboardCallback?.onFocused() }) { key -> listener?.onKeyPressed(key) }
    private val keysView = RecyclerView(context)
    private val switchButton = button(R.id.keyboard_switch_button, "?123")
    private val buttons = listOf(
        button(R.id.keyboard_space_button, "\u2423"),
        button(R.id.keyboard_backspace_button, "\u232b"),
        switchButton,
        button(R.id.delete_all_button, "\u2715"),
        button(R.id.ok_button, "OK")
    )

    init {
        orientation = VERTICAL
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        keysView.layoutManager = GridLayoutManager(context, COLUMNS)
        keysView.adapter = adapter
        addView(keysView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val row = LinearLayout(context).apply { orientation = HORIZONTAL }
        buttons.forEach { row.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val callback = object : KeyboardCallback {
            override fun onFocused() {
                onFocusChangeListener?.onFocusChange(this@TvUpKeyboard, true)
            }

            override fun onActionClicked() {
                listener?.onClear()
            }
        }
        keyboardCallback = callback
        buttons[0].setOnClickListener(KeyboardClickListener(this, 0))
        buttons[1].setOnClickListener(KeyboardClickListener(this, 1))
        switchButton.setOnClickListener(KeyboardActionClickListener(this, 0))
        buttons[3].setOnClickListener(KeyboardActionClickListener(this, 1))
        buttons[4].setOnClickListener { listener?.onKeyboardDown() }
        buttons.forEachIndexed { i, button ->
            button.onFocusChangeListener =
                if (i % 2 == 0) CallbackFocusListener(callback, i) else DefaultCallbackFocusListener(callback, i)
            // Down from the buttons goes on to the suggestions under the keyboard
            button.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
                    listener?.onKeyboardUp()
                    true
                } else false
            }
        }
    }

    /** Shows [primary] keys (and [secondary] after the switch key) and reports to [listener]. */
    fun setUp(primary: List<String>, secondary: List<String>, listener: KeyboardListener) {
        this.primaryKeys = primary
        this.secondaryKeys = secondary
        this.listener = listener
        showKeys(false)
    }

    /** The text typed so far; clear and backspace are enabled only while there is some. */
    fun setTypedText(text: String) {
        typedText = text
        buttons[1].isEnabled = text.isNotEmpty()
        buttons[3].isEnabled = text.isNotEmpty()
    }

    fun getTypedText(): String = typedText

    /** The key views, first row first; for focus and the keys' tests. */
    fun keyView(key: String): View? =
        (0 until keysView.childCount).map { keysView.getChildAt(it) }
            .firstOrNull { (it as? TextView)?.text == key }

    private fun showKeys(secondary: Boolean) {
        showsSecondary = secondary
        adapter.keys = if (secondary) secondaryKeys else primaryKeys
        switchButton.text = if (secondary) "ABC" else "?123"
    }

    private fun button(id: Int, label: String) = TextView(context).apply {
        this.id = id
        text = label
        gravity = android.view.Gravity.CENTER
        isFocusable = true
        isClickable = true
        setTextColor(ContextCompat.getColor(context, R.color.keyboard_character_color))
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
        setPadding(padding, padding, padding, padding)
    }

    companion object {
        const val COLUMNS = 7

        /** The numbers and the signs names are written with. */
        @JvmStatic
        val secondaryKeyboard: List<String> = "1234567890-'.,&:!?@_/()".map { it.toString() }

        /** The switch key: letters or numbers and signs. */
        @JvmStatic
        fun handleActionButtonClick(keyboard: TvUpKeyboard) {
            keyboard.showKeys(!keyboard.showsSecondary)
        }

        /** Space. */
        @JvmStatic
        fun handleFirstButtonClick(keyboard: TvUpKeyboard) {
            keyboard.listener?.onSpace()
        }

        /** Backspace. */
        @JvmStatic
        fun handleSecondButtonClick(keyboard: TvUpKeyboard) {
            keyboard.listener?.onBackspace()
        }
    }
}
