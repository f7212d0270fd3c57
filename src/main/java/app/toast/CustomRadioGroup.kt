/*
 * Lays out a RadioGroup's children in wrapping rows instead of a single line. onMeasure lets
 * RadioGroup measure each child, then packs the visible ones left to right into RowView objects.
 * It starts a new row when the next child would overflow the width inside the padding. The rows
 * list is the state shared with onLayout, which reads it from the last measure pass. onLayout
 * stacks each row below the previous one, optionally shifting its first child so the row sits
 * centered.
 */
package app.toast

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import app.config.base.R
import kotlin.math.max

class CustomRadioGroup @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) :
    RadioGroup(mContext, attrs) {

    /**
     * Rebuilt from scratch on every measure pass; onLayout relies on it matching the current
     * children.
     */
    private val rows = ArrayList<RowView>()
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var horizontalCenter = false

    init {
        val array: TypedArray = this.context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup)
        // Falls back to 30dp converted with the current density when the attribute is absent;
        // verticalSpacing uses the same default.
        horizontalSpacing = array.getDimension(
            R.styleable.CustomRadioGroup_horizontalSpacing,
            dipToPx(
                mContext,
                30f
            ).toFloat()
        ).toInt()

        verticalSpacing = array.getDimension(
            R.styleable.CustomRadioGroup_verticalSpacing,
            dipToPx(
                mContext,
                30f
            ).toFloat()
        ).toInt()

        horizontalCenter = array.getBoolean(
            R.styleable.CustomRadioGroup_horizontalCenter,
            horizontalCenter
        )
        // Recycled right after reading, as TypedArray requires.
        array.recycle()
    }

    private fun dipToPx(context: Context, dipValue: Float): Int {
        val scale = context.resources
            .displayMetrics.density
        // Rounds to the nearest pixel: 30dp at density 2.0 gives 60.5, truncated to 60.
        return (dipValue * scale + 0.5f).toInt()
    }

    inner class RowView {
        var width = 0
        var height = 0
        val views = ArrayList<View>()

        fun addView(view: View) {
            // Invisible or gone children and repeats are skipped, so they add neither width nor
            // height to the row.
            if (!views.contains(view) && view.visibility == VISIBLE) {
                if (views.size == 0) {
                    width = view.measuredWidth
                } else {
                    // Spacing counts only between children: three 100px children with 30px spacing
                    // give a width of 360.
                    width += view.measuredWidth + horizontalSpacing
                }
                height = max(view.measuredHeight, height)
                views.add(view)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val paddingLeft = paddingLeft
        var paddingTop = paddingTop

        for (i in rows.indices) {
            val rowView = rows[i]
            if (i > 0) {
                // Each row starts below the previous row's tallest child plus verticalSpacing.
                paddingTop += rows[i - 1].height + verticalSpacing
            }
            for (k in rowView.views.indices) {
                val view = rowView.views[k]
                if (k == 0) {
                    var startPadding = 0
                    if (horizontalCenter) {
                        // Leftover space split evenly so the columns sit centered
                        val column = max(1, (width - paddingStart - paddingEnd + horizontalSpacing) / (view.measuredWidth + horizontalSpacing))
                        // Columns are estimated from the first child's width alone. With width
                        // 400, no padding, spacing 30 and a 100px first child, column is 3 and
                        // startPadding is (400-300-60)/2 = 20.
                        startPadding = (width - (view.measuredWidth * column) - ((column - 1) * horizontalSpacing) - paddingStart - paddingEnd) / 2
                    }
                    startPadding += paddingLeft
                    view.layout(startPadding, paddingTop, startPadding + view.measuredWidth, paddingTop + view.measuredHeight)
                } else {
                    val preView = rowView.views[k - 1]
                    // Later children copy the previous child's top and bottom, so every child in a
                    // row gets the first child's vertical span, whatever its own measured height.
                    val left = preView.right + horizontalSpacing
                    view.layout(left, preView.top, left + view.measuredWidth, preView.bottom)
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // RadioGroup's own pass runs first so each child's measured size is set before rows are
        // built from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        rows.clear()

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = width - paddingLeft - paddingRight

        var row = RowView()
        val count = childCount
        for (i in 0 until count) {
            val view: View = getChildAt(i)

            if (row.views.isEmpty()) {
                row.addView(view)
            } else {
                // With maxWidth 300, spacing 30 and 100px children, the second child fits at 230;
                // a third would make 360, so it opens a new row.
                if (row.width + horizontalSpacing + view.measuredWidth > maxWidth) {
                    this.rows.add(row)
                    row = RowView()
                    row.addView(view)
                } else {
                    row.addView(view)
                }
            }

            // The loop adds a row only when the next child overflows it, so the last row is added
            // here on the final child.
            if (i == count - 1 && row.views.isNotEmpty()) {
                this.rows.add(row)
            }
        }

        var height = paddingTop + paddingBottom
        for (rowView in this.rows) {
            height += rowView.height
        }

        height += (this.rows.size - 1) * verticalSpacing

        setMeasuredDimension(width, height)

        if (count == 0) {
            // With no children the group takes no space, overriding the size set just above.
            setMeasuredDimension(0, 0)
        }

    }

}
