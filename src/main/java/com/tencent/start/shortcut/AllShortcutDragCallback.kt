package com.tencent.start.shortcut

import android.graphics.Canvas
import android.graphics.Rect
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * All shortcuts: cards are reordered in the grid; while a card is dragged past the top or bottom
 * of the visible page, the page scrolls that way.
 */
class AllShortcutDragCallback(adapter: ShortcutAdapter, private val scrollView: NestedScrollView) :
    ShortcutDragCallback(adapter) {

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (!isCurrentlyActive) {
            return
        }
        val itemRect = Rect()
        val visibleRect = Rect()
        viewHolder.itemView.getGlobalVisibleRect(itemRect)
        scrollView.getGlobalVisibleRect(visibleRect)
        val step = viewHolder.itemView.height / 4
        if (itemRect.bottom >= visibleRect.bottom) {
            scrollView.smoothScrollBy(0, step)
        } else if (itemRect.top <= visibleRect.top) {
            scrollView.smoothScrollBy(0, -step)
        }
    }
}
