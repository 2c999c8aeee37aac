package app.html

import androidx.leanback.widget.HeaderItem

/**
 * Header of the slider row that heads a page: it has no title.
 */
class SliderHeaderItem : HeaderItem("")
