/*
 * Clips an AppCompat image view to a rounded rectangle inside its padding before the image is
 * drawn. The constructor reads a corner radius and a corner bitmask from XML attributes, and
 * setRoundStyle turns the mask into an eight-value radii array using that radius. onDraw then
 * calls drawCustomPath, which builds the path from the padded bounds and the radii and clips the
 * canvas. Subclasses can override drawCustomPath to change the shape.
 */
package com.tencent.start.base.common.view

import android.content.Context
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.tencent.start.base.R

open class RoundCornerImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    protected var viewRadius: Float = 0.toFloat()
    private var roundStyle: Int = STYLE_ALL_CORNERS
    /**
     * Holds x and y radii for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects. It is filled from viewRadius only when setRoundStyle runs, so a
     * later change to viewRadius needs another setRoundStyle call.
     */
    protected var drawRadii: FloatArray? = null
    private var paintFilter: android.graphics.PaintFlagsDrawFilter =
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var drawPath: Path = Path()
    private var cornerRect: RectF = RectF()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImage,
            defStyleAttr, 0)
        viewRadius = typedArray.getDimension(R.styleable.RoundCornerImage_corner_radius, 0f)
        val style = typedArray.getInt(R.styleable.RoundCornerImage_rounded_style,
            RoundCornerImage.STYLE_ALL_CORNERS)
        typedArray.recycle()

        setRoundStyle(style, true)
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        drawCustomPath(canvas, viewRadius, drawRadii)
        // Clipping first means the image that super draws is cut to the rounded path.
        super.onDraw(canvas)
    }

    fun setRoundStyle(style: Int, invalidateNow: Boolean = false) {
        roundStyle = style
        drawRadii = FloatArray(8)
        drawRadii?.let { radiiRef ->
            for (i in 0..3) {
                // For style 0x101 (top-left and bottom-right) with radius 8, this yields
                // [8,8,0,0,8,8,0,0].
                if (isCornerRounded(RoundCornerImage.CORNER_FLAGS[i])) {
                    radiiRef[i * 2] = viewRadius
                    radiiRef[i * 2 + 1] = viewRadius
                }
            }
        }

        if (invalidateNow) {
            invalidate()
        }
    }

    protected open fun drawCustomPath(canvas: android.graphics.Canvas?, radius: Float, radii: FloatArray?) {
        drawPath.reset()

        cornerRect.left = paddingLeft.toFloat()
        cornerRect.top = paddingTop.toFloat()
        cornerRect.right = (measuredWidth - paddingRight).toFloat()
        cornerRect.bottom = (measuredHeight - paddingBottom).toFloat()
        canvas?.drawFilter = paintFilter

        if (radii == null) {
            drawPath.addRoundRect(cornerRect, radius, radius, android.graphics.Path.Direction.CCW)
        } else {
            drawPath.addRoundRect(cornerRect, radii, android.graphics.Path.Direction.CCW)
        }

        canvas?.clipPath(drawPath)
    }

    private fun isCornerRounded(corner: Int): Boolean {
        // This compares (roundStyle and corner) with corner, since infix and binds tighter than
        // ==. With the default mask 0x1111, every corner passes.
        return roundStyle and corner == corner
    }

    companion object {
        /**
         * All the possible corners can be rounded style
         */
        private const val STYLE_ALL_CORNERS = 0x11 shl 8 or (0x11 shl 4) or 0x11 // 0001 0001 0001 0001

        const val CORNER_TOP_LEFT = 0x1
        const val CORNER_TOP_RIGHT = 0x1 shl 4
        const val CORNER_BOTTOM_RIGHT = 0x1 shl 8
        const val CORNER_BOTTOM_LEFT = 0x1 shl 12

        private val CORNER_FLAGS = intArrayOf(
            RoundCornerImage.CORNER_TOP_LEFT,
            RoundCornerImage.CORNER_TOP_RIGHT,
            RoundCornerImage.CORNER_BOTTOM_RIGHT,
            RoundCornerImage.CORNER_BOTTOM_LEFT
        )
    }
}
