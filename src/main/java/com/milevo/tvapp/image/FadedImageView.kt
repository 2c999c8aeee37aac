/*
 * Image view whose fading edges are chosen per side. Both fading directions are switched on once
 * in init. Each strength getter returns full strength only for sides added through
 * setFadingEdgesSides, and zero for the rest.
 */
package com.milevo.tvapp.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that draws fading edges only on the sides set through [setFadingEdgesSides].
 */
class FadedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private val fadingEdgesSides = ArrayList<Edge>()

    init {
        isHorizontalFadingEdgeEnabled = true
        isVerticalFadingEdgeEnabled = true

        // The fade spans 200 pixels on every enabled side.
        setFadingEdgeLength(200)
    }

    fun setFadingEdgesSides(vararg sides: Edge) {
        // Sides accumulate and are never cleared; repeats are harmless because the lookup only
        // uses contains.
        sides.forEach { fadingEdgesSides.add(it) }
    }

    private val Edge.hasFadingEdge
        get() = fadingEdgesSides.contains(this)

    override fun getBottomFadingEdgeStrength() = if (Edge.BOTTOM.hasFadingEdge) 1f else 0f

    override fun getLeftFadingEdgeStrength() = if (Edge.LEFT.hasFadingEdge) 1f else 0f

    override fun getRightFadingEdgeStrength() = if (Edge.RIGHT.hasFadingEdge) 1f else 0f

    override fun getTopFadingEdgeStrength() = if (Edge.TOP.hasFadingEdge) 1f else 0f

    override fun onSetAlpha(alpha: Int) = true

    override fun hasOverlappingRendering() = true

    enum class Edge {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }
}
