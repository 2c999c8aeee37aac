/*
 * Hands out one shared HeaderPresenter for every item: getPresenter ignores its argument, and
 * getPresenters reports that single presenter. The header view is a TextView built in code instead
 * of being inflated. Binding writes the row header's name into it, and unbinding clears it so a
 * recycled view shows no stale title.
 */
package com.milevo.tvapp.view.leanback.menu

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.milevo.tivify.app.tv.R

/**
 * Presents every home menu header as one focusable line of text (id header_item_text).
 */
class MenuHeaderPresenterSelector : PresenterSelector() {

    private val presenter = HeaderPresenter()

    override fun getPresenter(item: Any?): Presenter = presenter

    override fun getPresenters(): Array<Presenter> = arrayOf(presenter)

    class HeaderPresenter : RowHeaderPresenter(0, false) {
        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val text = TextView(parent.context)
            text.id = R.id.header_item_text
            // The header is focusable in touch mode as well, so it can take focus however the
            // device is driven.
            text.isFocusable = true
            text.isFocusableInTouchMode = true
            text.gravity = Gravity.CENTER_VERTICAL
            text.minHeight = parent.resources.getDimensionPixelSize(R.dimen.home_menu_header_height)
            // A color state list lets the text color follow the view's focus and selection state
            // without any code here.
            text.setTextColor(parent.context.getColorStateList(R.color.home_menu_header_text))
            text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return RowHeaderPresenter.ViewHolder(text)
        }

        // An item that is not a Row, or a Row with no header, sets null, which leaves the line
        // empty.
        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
            (viewHolder.view as TextView).text = (item as? Row)?.headerItem?.name
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
            (viewHolder.view as TextView).text = null
        }
    }
}
