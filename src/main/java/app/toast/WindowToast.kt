/*
 * Shows a layout as an overlay window added through WindowManager and removes it after duration
 * milliseconds. All state lives in the companion object, so every instance shares one view, one
 * window manager, one handler and one last-show time. While a view is showing, a new show call
 * does not add a second view; it can only push back the hide. show sends MSG_SHOW, whose handler
 * posts a delayed MSG_HIDE that calls remove on the instance carried in the message.
 */
package app.toast

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

class WindowToast(val context: Context, val layoutId: Int, val duration: Int) {

    fun show(): WindowToast {
        // The Handler binds to the looper of the thread that first calls show, and every later
        // message runs on that thread.
        if (handler == null) {
            // MSG_SHOW schedules the hide after the duration, MSG_HIDE removes the view
            handler = Handler(Handler.Callback { msg ->
                when (msg.what) {
                    // arg1 carries the duration and obj carries the instance, so the hide fires
                    // duration ms after this MSG_SHOW is handled.
                    MSG_SHOW -> msg.target.sendMessageDelayed(Message.obtain(msg.target, MSG_HIDE, msg.obj), msg.arg1.toLong())
                    MSG_HIDE -> (msg.obj as? WindowToast)?.remove()
                }
                false
            })
        }
        val now = System.currentTimeMillis()
        if (view == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            view = LayoutInflater.from(context).inflate(layoutId, null)
            // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath.
            layoutParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                format = PixelFormat.RGBA_8888
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            }
            addViewToWindow()
            handler?.let { it.sendMessage(Message.obtain(it, MSG_SHOW, duration, 0, this)) }
            lastShowTime = now
        } else if (now - lastShowTime < duration){
            handler?.removeMessages(MSG_HIDE)
            handler?.let { it.sendMessage(Message.obtain(it, MSG_SHOW, duration, 0, this)) }
            lastShowTime = now
        }
        return this
    }

    fun remove() {
        // The view is removed only if it is attached, and removal errors are swallowed. The shared
        // fields are then cleared in every case, so the next show inflates a new view.
        if (null != view && view?.isAttachedToWindow == true) {
            try {
                windowManager?.removeViewImmediate(view)
            } catch (e: Exception) {
            }
        }
        view = null
        windowManager = null
    }

    /**
     * Does nothing while no view exists. When a view does exist, show has already initialized
     * layoutParams.
     */
    fun addViewToWindow() {
        val currentView = view
        if (currentView != null) {
            windowManager?.addView(currentView, layoutParams)
        }
    }

    companion object {
        private var lastShowTime = 0L
        private var handler: Handler? = null

        private const val MSG_SHOW = 0
        private const val MSG_HIDE = 1

        /**
         * This field is public and lateinit, so reading it before the first show that creates a
         * view throws.
         */
        lateinit var layoutParams: WindowManager.LayoutParams
        private var windowManager: WindowManager? = null
        private var view: View? = null

    }
}
