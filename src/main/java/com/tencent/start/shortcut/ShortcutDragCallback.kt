/*
 * Base for the shortcut lists' ItemTouchHelper callbacks. Dragging works in all four directions
 * and swiping is off. Each move is applied to the adapter first and then reported to the listener.
 * The listener hears the drag start when a holder is picked for dragging, and the drag end in
 * clearView.
 */
package com.tencent.start.shortcut

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag (never swipe) of shortcut cards, started by the page's long press. Moves go to the
 * adapter; the listener hears when a drag starts and ends, moves, and whether the card is over
 * the delete zone.
 */
abstract class ShortcutDragCallback(protected val adapter: ShortcutAdapter) : ItemTouchHelper.Callback() {

    interface DragListener {
        fun onDragState(isDragging: Boolean)
        fun onDeleteZone(isInZone: Boolean)
        fun clearView()
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }

    /**
     * Subclasses read this to report extra states; only setDragListener writes it.
     */
    protected var dragListener: DragListener? = null
        private set

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    /**
     * Passing 0 as the swipe flags means no swipe direction is ever allowed.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    /**
     * Because long-press dragging is off, a drag begins only when the owner calls
     * ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The positions are read before the move, so the listener gets the same from and to values
        // that the adapter used.
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        adapter.moveItem(from, to)
        dragListener?.onItemMove(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 不支持侧滑
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragListener?.onDragState(true)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // The drag end is reported after the base class has reset the item view, and before the
        // listener's own clearView.
        dragListener?.onDragState(false)
        dragListener?.clearView()
    }
}
