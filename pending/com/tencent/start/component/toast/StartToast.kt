package com.tencent.start.component.toast

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.start.R
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData

/**
 * A queued message drawn inside the page (layout_custom_toast, centred over the content) until
 * the manager dismisses it.
 */
class StartToast(private val data: MessageData) : IToast {
    private var view: View? = null
    private var dismissed = false

    override val height: Int
        get() = data.type
    override var animationStyle: Int = 0
    override val tag: String
        get() = data.message
    override val marginTop: Int
        get() = data.duration
    override val isShowing: Boolean
        get() = !dismissed

    override fun show(rootView: ViewGroup, context: StartBaseActivity) {
        val toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, rootView, false)
        toastView.findViewWithTag<TextView>("message")?.text = data.message
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
        rootView.addView(toastView, params)
        view = toastView
    }

    override fun dismiss() {
        dismissed = true
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
