/*
 * Receives long-press and key-up events; each method returns a Boolean, conventionally true when
 * consumed.
 */
package app.home.sections

import android.view.KeyEvent

interface KeyHandler {

    fun onKeyLongPress(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean

    fun onKeyUp(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean
}
