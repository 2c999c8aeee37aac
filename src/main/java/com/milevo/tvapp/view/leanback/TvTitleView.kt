package com.milevo.tvapp.view.leanback

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.leanback.widget.TitleView

/** Leanback's title view with buttons, whose text scrolls while a button holds the focus. */
class TvTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.leanback.R.attr.browseTitleViewStyle
) : TitleView(context, attrs, defStyleAttr) {

    fun onButtonFocusChanged(button: TextView, hasFocus: Boolean) {
        button.isSelected = hasFocus
    }
}
