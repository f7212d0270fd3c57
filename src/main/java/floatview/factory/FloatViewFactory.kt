/*
 * Builds the draggable floating ball view together with its window layout parameters. It picks an
 * overlay window type when the ball must float over other apps, and a plain application window
 * otherwise. The starting position comes from FloatViewManager.lastFloatLocation, with a
 * fractional margin used while that is still (0,0). Touches go to a FloatingViewTouchListener that
 * is handed the same params object and WindowManager. That listener reports clicks, moves and drag
 * ends to DragListener, which passes them back to FloatViewManager.
 */
package floatview.factory

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity.START
import android.view.Gravity.TOP
import android.view.View
import android.view.WindowManager
import app.codes.map.FloatViewManager
import app.floatball.view.BaseFloatView
import app.sidemenu.OnFloatViewUpdateListener
import app.sidemenu.FloatingViewTouchListener
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.game.floatball.view.FloatViewImpl
import org.koin.core.KoinComponent

object FloatViewFactory : KoinComponent {

    @SuppressLint("ClickableViewAccessibility")
    fun createFloatView(
            context: Context,
            windowManager: WindowManager,
            floatViewManager: FloatViewManager,
            isSystemFloat: Boolean
    ): BaseFloatView {
        val floatView = FloatViewImpl(context)
        val windowParams = WindowManager.LayoutParams()
        // Overlay types need the draw-over-other-apps permission, and TYPE_APPLICATION_OVERLAY
        // replaces TYPE_SYSTEM_ALERT from Android O on. When false, the default application window
        // type is kept.
        if (isSystemFloat) {
            windowParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
        }
        windowParams.format = PixelFormat.RGBA_8888
        // Touches outside the ball pass to the windows behind it, and the ball never takes key
        // focus, so the screen underneath stays usable.
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        //initLocation
        if (floatViewManager.lastFloatLocation == Pair(0, 0)) {
            windowParams.gravity = TOP or START
            windowParams.horizontalMargin = 0.7f
            windowParams.verticalMargin = 0.8f
            //update location
            floatViewManager.updateLocation(windowParams.x, windowParams.y)
        } else {
            windowParams.gravity = TOP or START
            windowParams.x = floatViewManager.lastFloatLocation.first
            windowParams.y = floatViewManager.lastFloatLocation.second
        }
        val statusBarHeight = CompatUtil.getStatusBarHeight(context)
        // The status bar height is read once here and subtracted from every y reported by a move.
        val listener = DragListener(floatViewManager, statusBarHeight)
        val dragListener =
                FloatingViewTouchListener(windowParams, windowManager, listener)
        floatView.setOnTouchListener(dragListener)
        floatView.layoutParams = windowParams
        return floatView
    }


    class DragListener(
            private val floatViewManager: FloatViewManager,
            private val statusBarHeight: Int
    ) : OnFloatViewUpdateListener {

        override fun onClick(view: View, x: Int, y: Int) {
            floatViewManager.onBallClick()
        }

        override fun onLocationChanged(x: Int, y: Int) {
            // For example, a move to y=300 with a 60-pixel status bar stores 240.
            floatViewManager.updateLocation(x, y - statusBarHeight)
        }

        override fun onDragEnd(xPos: Int, yPos: Int) {
            floatViewManager.updateLocationReport(xPos, yPos)

        }

    }

}
