/*
 * While a card is being dragged, this callback tracks whether the card's visible bounds overlap
 * the delete zone. It tells the drag listener only when that state changes. If the drag ends over
 * the zone, the card is removed through the adapter, which hands the item to its delete listener.
 */
package com.tencent.start.shortcut

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Recent shortcuts: a card dropped over the delete zone is removed from the list.
 */
class RecentShortcutDragCallback(adapter: ShortcutAdapter, private val deleteZone: View) :
    ShortcutDragCallback(adapter) {

    /**
     * Holds the last overlap state that was reported, so onDeleteZone fires once per change rather
     * than on every drawn frame.
     */
    private var inDeleteZone = false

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
        val inZone = isOver(viewHolder.itemView, deleteZone)
        if (inZone != inDeleteZone) {
            inDeleteZone = inZone
            dragListener?.onDeleteZone(inZone)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The flag is captured and then reset before the base clearView runs, so the next drag
        // always starts outside the zone.
        val remove = inDeleteZone
        inDeleteZone = false
        super.clearView(recyclerView, viewHolder)
        if (remove) {
            dragListener?.onDeleteZone(false)
            adapter.removeItem(viewHolder.adapterPosition)
        }
    }

    /**
     * A zone that is not VISIBLE never counts. Otherwise the on-screen rectangles must overlap;
     * edges that only touch do not count.
     */
    private fun isOver(item: View, zone: View): Boolean {
        if (zone.visibility != View.VISIBLE) {
            return false
        }
        val itemRect = Rect()
        val zoneRect = Rect()
        item.getGlobalVisibleRect(itemRect)
        zone.getGlobalVisibleRect(zoneRect)
        return Rect.intersects(itemRect, zoneRect)
    }
}
