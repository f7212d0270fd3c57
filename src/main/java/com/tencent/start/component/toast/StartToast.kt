/*
 * Wraps a MessageData in the Popup interface. show inflates the toast layout into the given parent
 * and fills the view tagged "message". dismiss removes that view, marks the toast done and calls
 * the dismiss listener. Several Popup getters return queue data instead of view data.
 */
package com.tencent.start.component.toast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.start.R
import ui.popup.ActionListener
import ui.popup.DismissListener
import ui.popup.MessageData
import ui.popup.Popup

/**
 * One queued toast of [StartToastManager]: the message shown in layout_custom_toast over the
 * activity's root view; the type (kind) orders the queue and the duration is how long it stays.
 */
class StartToast(private val message: MessageData) : Popup {

    private var sequence = 0
    private var view: View? = null
    private var dismissed = false
    private var dismissListener: DismissListener? = null
    private var actionListener: ActionListener? = null

    override fun setAnimationStyle(animationStyle: Int) {
        // The animation-style slot holds a sequence number that is set by another class and read
        // back through getAnimationStyle.
        sequence = animationStyle
    }

    override fun getAnimationStyle(): Int = sequence

    override fun show(parent: ViewGroup, context: Context) {
        val toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, parent, false)
        // A layout with no TextView tagged "message" leaves the text unset instead of throwing.
        toastView.findViewWithTag<TextView>("message")?.text = message.message
        // A tap on the toast runs the action listener if one is set.
        toastView.setOnClickListener { actionListener?.onAction() }
        parent.addView(toastView)
        view = toastView
    }

    override fun setOnDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    /** False once dismissed: the manager then skips it. */
    override fun isShowing(): Boolean = !dismissed

    /**
     * Returns 0 before show and after dismiss.
     */
    override fun getWidth(): Int = view?.width ?: 0

    /**
     * Returns the message type, not a pixel height. getMarginTop likewise returns the duration.
     */
    override fun getHeight(): Int = message.type

    override fun getMarginTop(): Int = message.duration

    override fun dismiss() {
        dismissed = true
        // The view is removed from whatever parent holds it. Clearing the view afterwards makes a
        // repeated dismiss skip the removal.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        dismissListener?.onDismiss()
    }

    override fun getTag(): String = message.message
}
