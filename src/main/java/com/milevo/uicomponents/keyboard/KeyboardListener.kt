package com.milevo.uicomponents.keyboard

/**
 * What the user does on a [TvUpKeyboard]: a key, backspace, space, clearing the text, and moving
 * from the keyboard down to the suggestions (up) or leaving it with OK (down).
 */
interface KeyboardListener {
    fun onKeyPressed(key: String)
    fun onBackspace()
    fun onSpace()
    fun onClear()
    fun onKeyboardUp()
    fun onKeyboardDown()
}
