package gh

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * A row of cards; the position holder, when there is one, keeps the card last selected in it.
 */
open class CardListRow(header: HeaderItem?, adapter: ObjectAdapter, val positionHolder: PositionHolder?) :
    ListRow(header, adapter) {

    class PositionHolder {
        private var position = 0

        fun setSelectedPosition(position: Int) {
            this.position = position
        }

        fun getSelectedPosition(): Int = position
    }
}
