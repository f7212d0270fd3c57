/*
 * Shows small anchored popups below a view and tells the caller, when a popup closes, whether the
 * last touch it saw fell inside a given root view. Each show method inflates its layout and
 * creates a focusable wrap-content PopupWindow. It then shows the window as a drop-down shifted to
 * the left, and wires a touch interceptor and a dismiss listener to one shared BooleanRef. The
 * interceptor writes the flag on every touch, and the dismiss listener reads it once. The Menu and
 * SeekHelp listener pairs behave identically.
 */
package app.codes.map

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.config.AppResource
import com.tencent.start.baselayout.utils.ViewUtil
import kotlin.jvm.internal.Ref

object PopupWindowHelper {

    interface DismissListener {
        fun onDismiss(inside: Boolean)
    }

    /**
     * contentId is a string resource shown in the bubble. dropXOffset adds to the base 20dp left
     * shift, so a dropXOffset of 10 moves the popup 30dp to the left of the anchor.
     */
    fun showTitlePopup(reactiveView: View, reactiveRootView: View, contentId: Int, dismissListener: DismissListener? = null, dropXOffset: Float = 0f) {
        reactiveView.context.let {
            val v = LayoutInflater.from(it).inflate(AppResource.LayoutIds.view_side_menu_popupwindow_layout, null, false)
            val bubbleTxt = v.findViewById<TextView>(AppResource.ViewIds.tv_title_bubble)
            // The !! throws if the inflated layout has no view with this id.
            bubbleTxt!!.text = it.getString(contentId)

            // The fourth argument makes the window focusable.
            val window = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            window.isTouchable = true
            // X坐标负数，让popWindow出现在同X坐标左侧
            window.showAsDropDown(reactiveView, -ViewUtil.dp2px(it, 20f + dropXOffset), 0)

            // The flag starts false, so a dismissal with no intercepted touch reports inside =
            // false. Each popup gets its own flag, so popups cannot affect each other.
            val inside = Ref.BooleanRef()
            inside.element = false

            window.setTouchInterceptor(MenuTouchListener(inside, reactiveRootView))
            window.setOnDismissListener(MenuDismissListener(dismissListener, inside))
        }
    }

    fun showSeekHelpPopup(reactiveView: View, reactiveRootView: View, dismissListener: DismissListener? = null) {
        reactiveView.context.let {
            val v = LayoutInflater.from(it).inflate(AppResource.LayoutIds.view_side_menu_seek_help_popupwindow_layout, null, false)

            val window = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            window.isTouchable = true
            // X坐标负数，让popWindow出现在同X坐标左侧
            window.showAsDropDown(reactiveView, -ViewUtil.dp2px(it, 252f), -ViewUtil.dp2px(it, 12f))

            val inside = Ref.BooleanRef()
            inside.element = false

            window.setTouchInterceptor(SeekHelpTouchListener(inside, reactiveRootView))
            window.setOnDismissListener(SeekHelpDismissListener(dismissListener, inside))
        }
    }

    /**
     * Overwrites the flag on every touch, so only the last touch before dismissal counts.
     * Screen-absolute raw coordinates are checked against reactiveRootView. Returning false leaves
     * the event to the popup's normal handling.
     */
    class MenuTouchListener(private val inside: Ref.BooleanRef, private val reactiveRootView: View) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            inside.element = ViewUtil.isTouchIn(reactiveRootView, event.rawX.toInt(), event.rawY.toInt())
            return false
        }
    }

    /**
     * Reads the flag at dismissal time. With a null listener, dismissal does nothing.
     */
    class MenuDismissListener(private val listener: DismissListener?, private val inside: Ref.BooleanRef) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            listener?.onDismiss(inside.element)
        }
    }

    /**
     * Same logic as MenuTouchListener.
     */
    class SeekHelpTouchListener(private val inside: Ref.BooleanRef, private val reactiveRootView: View) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            inside.element = ViewUtil.isTouchIn(reactiveRootView, event.rawX.toInt(), event.rawY.toInt())
            return false
        }
    }

    /**
     * Same logic as MenuDismissListener.
     */
    class SeekHelpDismissListener(private val listener: DismissListener?, private val inside: Ref.BooleanRef) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            listener?.onDismiss(inside.element)
        }
    }
}
