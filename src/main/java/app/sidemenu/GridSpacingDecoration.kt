/*
 * Gives each grid cell half the spacing on inner sides, none on the outer edges, and a fixed
 * bottom gap.
 */
package app.sidemenu

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Splits the horizontal spacing between grid columns and adds a bottom spacing to each item.
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration {
    var spacing: Int = 0
    var bottomSpacing: Int = 0
    var spanCount: Int = 0

    constructor(spacing: Int, bottomSpacing: Int, spanCount: Int) : super() {
        this.spacing = spacing
        this.bottomSpacing = bottomSpacing
        this.spanCount = spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // spanCount must be non-zero since the modulo would throw; with spanCount 3, position 4 is
        // column 1, a middle cell that gets spacing/2 on both sides.
        val column = position % spanCount

        if (column == 0) {
            outRect.left = 0
            outRect.right = spacing / 2
        } else if (column == spanCount - 1) {
            outRect.left = spacing / 2
            outRect.right = 0
        } else {
            outRect.left = spacing / 2
            outRect.right = spacing / 2
        }

        outRect.bottom = bottomSpacing
        outRect.top = 0
    }
}
