package ui

import android.content.Context
import pinview.PinView

/** Builds the PIN entry view of the parental PIN screen. */
class PinViewFactory {
    fun create(context: Context): PinView = PinView(context)
}
