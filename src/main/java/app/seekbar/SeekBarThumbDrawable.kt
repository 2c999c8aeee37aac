/*
 * Draws a seek bar thumb: a rectangle in the secondary accent color, centred on the drawable's
 * left and top bound, with the info label in white above it. Sizes, color and font are read from
 * resources once, at construction. The label is also captured then, so assigning info.label later
 * does not change it. Alpha and color filter calls have no effect.
 */
package app.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import com.milevo.tivify.app.tv.R

class SeekBarThumbDrawable(context: Context, info: SeekBarInfo) : Drawable() {

    private val thumbWidth = context.resources.getDimensionPixelSize(R.dimen.tvup_seekbar_thumb_progress_width)
    private val thumbHeight = context.resources.getDimensionPixelSize(R.dimen.tvup_seekbar_thumb_progress_height)
    private val accentColor = context.resources.getColor(R.color.accent_secondary, null)
    private val textColor = Color.WHITE
    private val typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    private val textSize = context.resources.getDimensionPixelSize(R.dimen.font_small)
    private val text = info.label
    private val thumbSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_thumb_position)

    override fun draw(canvas: Canvas) {
        // The thumb is centred on the point (bounds.left, bounds.top), not on the bounds' centre.
        // A 4×20 thumb at left 100, top 50 spans x 98..102 and y 40..60. Integer halving drops a
        // pixel for odd sizes, so a width of 5 still spans 98..102.
        val thumb = Rect(
                bounds.left - thumbWidth / 2, bounds.top - thumbHeight / 2,
                bounds.left + thumbWidth / 2, bounds.top + thumbHeight / 2
        )

        canvas.drawRect(thumb, Paint().apply { color = accentColor })

        val paint = TextPaint().apply {
            isAntiAlias = true
            color = textColor
            textSize = this@SeekBarThumbDrawable.textSize.toFloat()
            typeface = this@SeekBarThumbDrawable.typeface
        }

        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)

        // The text is centred horizontally on bounds.left. textY is the baseline, half the text
        // height plus thumbSpacing above bounds.top. With text height 12, spacing 8 and top 50,
        // the baseline is at 36.
        val textX = (bounds.left - (textBounds.right - textBounds.left) / 2).toFloat()
        val textY = bounds.top - ((textBounds.bottom - textBounds.top) / 2) - thumbSpacing
        canvas.drawText(text, textX, textY.toFloat(), paint)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        // Nothing to do to set alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Nothing to do with color filter
    }

    data class SeekBarInfo(val totalWidth: Int, val currentProgressPercent: Float) {
        /**
         * Being declared in the body rather than the constructor, label is left out of equals,
         * hashCode and copy.
         */
        var label: String = ""
    }
}
