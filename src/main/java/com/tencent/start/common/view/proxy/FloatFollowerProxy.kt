package com.tencent.start.common.view.proxy

import android.view.View

/** Places a follower view beside the floating view, inside the horizontal range it was given. */
class FloatFollowerProxy(private val view: View) {
    private var minX = 0
    private var maxX = Int.MAX_VALUE

    fun updatePosition(mirror: Boolean, mirrorAxis: Float, offsetX: Float, offsetY: Float, constraints: FloatArray) {
        // Right of the floating view; mirrored, the same gap on its left.
        val right = constraints[2] + offsetX
        var x = if (mirror) 2 * mirrorAxis - right - view.width else right
        x = x.coerceAtMost((maxX - view.width).toFloat()).coerceAtLeast(minX.toFloat())
        view.x = x
        view.y = constraints[1] + offsetY
    }

    fun updateX(constraints: IntArray) {
        minX = constraints[0]
        maxX = constraints[1]
    }

    /** The same padding on both sides; the range becomes the parent's width. */
    fun setHorizontalPadding(parentWidth: Int, padding: Int) {
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
        updateX(intArrayOf(0, parentWidth))
    }
}
