/*
 * Turns touches on the shortcut list into tap and long-press callbacks. Every intercepted event is
 * fed to a GestureDetector, which finds the card under the touch point and reports that card's
 * holder and adapter position.
 */
package com.tencent.start.shortcut

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Tap and long press on a shortcut card, with the card's holder and adapter position.
 */
abstract class OnShortcutItemClickListener(private val recyclerView: RecyclerView) :
    RecyclerView.SimpleOnItemTouchListener() {

    abstract fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int)

    abstract fun onItemLongClick(holder: RecyclerView.ViewHolder?, position: Int)

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A touch that lands between cards finds no child and is dropped. Such a tap returns
            // false, so it is not consumed.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            val holder = recyclerView.getChildViewHolder(child)
            // The adapter position can be RecyclerView.NO_POSITION while the card is being removed
            // or moved, so implementations should check it.
            onItemClick(holder, holder.adapterPosition)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            val holder = recyclerView.getChildViewHolder(child)
            onItemLongClick(holder, holder.adapterPosition)
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Returning false lets the list keep its own scrolling and dragging, because the detector
        // only watches the events.
        return false
    }
}
