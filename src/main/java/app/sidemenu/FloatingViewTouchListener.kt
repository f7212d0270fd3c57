/*
 * Drags a floating window by shifting its WindowManager layout params as the finger moves, and
 * reports moves, clicks and drag ends to an optional listener. DOWN records the raw start point;
 * each MOVE adds the raw delta since the previous event to wl.x and wl.y and reapplies the layout;
 * UP compares total travel with the touch slop to pick a click or a drag end.
 */
package app.sidemenu

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class FloatingViewTouchListener(
        private val wl: WindowManager.LayoutParams, private val windowManager: WindowManager?,
        private val updateListener: OnFloatViewUpdateListener? = null) : View.OnTouchListener, KoinComponent {

    private var lastX: Int = 0

    private var lastY: Int = 0

    private var startX: Int = 0

    private var startY: Int = 0

    private var stopX: Int = 0

    private var stopY: Int = 0

    private var isMove: Boolean = false

    private val applicationContext: Context by inject()

    /**
     * Read at construction from the Koin-injected context, so a Context must be registered before
     * this listener is created.
     */
    private var touchSlop = ViewConfiguration.get(applicationContext).scaledTouchSlop

    private val location = IntArray(2)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isMove = false
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()

                startX = event.rawX.toInt()
                startY = event.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val nowX = event.rawX.toInt()
                val nowY = event.rawY.toInt()
                // Raw screen coordinates are used because view-local ones shift as the window
                // itself moves; last 100 and now 112 moves wl.x by 12.
                val movedX = nowX - lastX
                val movedY = nowY - lastY
                lastX = nowX
                lastY = nowY

                wl.x += movedX
                wl.y += movedY

                windowManager?.updateViewLayout(view, wl)

                view.getLocationOnScreen(location)
                updateListener?.onLocationChanged(location[0], location[1])
            }

            MotionEvent.ACTION_UP -> {
                stopX = event.rawX.toInt()
                stopY = event.rawY.toInt()

                // Movement within the touch slop counts as a click
                if (Math.abs(startX - stopX) < touchSlop && Math.abs(startY - stopY) < touchSlop) {
                    updateListener?.onClick(view, event.rawX.toInt(), event.rawY.toInt())
                } else {
                    isMove = true
                    updateListener?.onDragEnd(stopX, stopY)
                }
            }
        }

        // True only after an UP that ended a drag, so DOWN, MOVE and click events are not
        // consumed.
        return isMove
    }
}
