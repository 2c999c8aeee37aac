/*
 * Base class for the setup screen's action buttons. Each is a text view with a fixed style, 16sp
 * text, a right margin and a leading info icon tinted in the subclass's colour. The init block
 * reads buttonTextResource and colorResource while the base class is still being built. Subclass
 * getters therefore run before any subclass field has been set, so those fields still hold default
 * values at that point.
 */
package app.tv.setup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.milevo.tivify.app.tv.R

abstract class ActionButton(context: Context) : AppCompatTextView(context, null as AttributeSet?) {
    abstract val buttonTextResource: Int

    @get:ColorRes
    abstract val colorResource: Int

    init {
        setTextAppearance(R.style.TvText_InfoButton)
        val lparam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes left, top, right and bottom, so the gap is on the right even in
        // right-to-left layouts.
        lparam.setMargins(0, 0, context.resources.getDimensionPixelSize(R.dimen.spacing_normal), 0)
        layoutParams = lparam
        text = context.resources.getString(buttonTextResource)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.spacing_tiny)
        // MULTIPLY multiplies the icon's pixels by the tint colour instead of replacing them.
        TextViewCompat.setCompoundDrawableTintMode(this, PorterDuff.Mode.MULTIPLY)
        TextViewCompat.setCompoundDrawableTintList(
            this,
            ColorStateList.valueOf(
                context.resources.getColor(
                    colorResource, null
                )
            )
        )
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            ResourcesCompat.getDrawable(
                context.resources, R.drawable.button_color_info_base, null
            ), null, null, null
        )
    }
}
