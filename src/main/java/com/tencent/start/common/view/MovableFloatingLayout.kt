/*
 * Both touch paths save the down point and the view's start position. A move past the system touch
 * slop turns the gesture into a drag, which moves the view by the finger's raw delta. moveTo and
 * each layout pass call notifyFollowers. notifyFollowers walks the parent's children and gives
 * each FloatFollower the parent's width range, this view's bounds, and whether this view's centre
 * lies right of the parent's middle.
 */
package com.tencent.start.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A floating view the user drags within its parent; the FloatFollower views beside it in the
 * same parent follow it, switching sides when it crosses the middle. A touch that does not move
 * stays a click.
 */
class MovableFloatingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    /**
     * Children get touches until the finger passes the slop. After that, returning true takes the
     * rest of the gesture, and onTouchEvent goes on from the saved down point.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && moved(ev)) dragging = true
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Reached when no child took the down, for example a touch on padding.
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && moved(event)) dragging = true
                // Raw coordinates keep the delta stable while the view moves under the finger.
                // Example: down at raw 300 with the view at x 100, then a move to raw 340, gives
                // moveTo(140).
                if (dragging) moveTo(startX + event.rawX - downX, startY + event.rawY - downY)
            }
            MotionEvent.ACTION_UP -> {
                // A touch that never passed the slop counts as a click.
                if (!dragging) performClick()
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Returns true for every event, so the gesture keeps coming here after the down.
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Followers are placed again after each layout, so they match this view's new size and the
        // parent's width.
        notifyFollowers()
    }

    private fun startDrag(event: MotionEvent) {
        downX = event.rawX
        downY = event.rawY
        startX = x
        startY = y
        dragging = false
    }

    private fun moved(event: MotionEvent) =
        Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop

    /** Moves the view, kept inside its parent, and takes the followers along. */
    fun moveTo(newX: Float, newY: Float) {
        val parent = parent as? View
        // Clamped to 0 through parent width minus own width, e.g. a parent of 1080, a view of 200
        // and newX 950 give x 880. A view wider than its parent has an upper bound of 0, so its x
        // stays 0.
        x = if (parent == null) newX else newX.coerceIn(0f, (parent.width - width).coerceAtLeast(0).toFloat())
        y = if (parent == null) newY else newY.coerceIn(0f, (parent.height - height).coerceAtLeast(0).toFloat())
        notifyFollowers()
    }

    private fun notifyFollowers() {
        val parent = parent as? ViewGroup ?: return
        val centre = x + width / 2f
        val bounds = floatArrayOf(x, y, x + width, y + height)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is FloatFollower) {
                child.updateConstraints(intArrayOf(0, parent.width))
                // Mirroring is on when the centre is right of the middle, e.g. x 700 and width 200
                // in a 1080 parent give centre 800, which is greater than 540. Both offsets are
                // zero here.
                child.followAction(centre > parent.width / 2f, centre, 0f, 0f, bounds)
            }
        }
    }
}
