package pinview

import android.widget.EditText

/** The digit typed in the box at an index of the PIN view. */
class PinTextMapper(private val pinView: PinView) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence = (pinView.getChildAt(index) as EditText).text
}
