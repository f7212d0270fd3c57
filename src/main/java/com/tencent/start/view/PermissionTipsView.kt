/*
 * Adds a permission tips bar on top of an activity's content view and removes it again. Each
 * instance tracks at most one bar: show always calls hide first, and hide clears the stored view.
 */
package com.tencent.start.view

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.start.R
import com.tencent.start.ui.StartBaseActivity

/**
 * The permission tips bar laid over an activity's content: its text and, when asked for, the
 * close view (id permission_tips_close), whose clicks go to the activity's OnClickListener.
 */
class PermissionTipsView {

    private var tipsView: View? = null

    fun show(activity: StartBaseActivity, text: String, showClose: Boolean) {
        // Removes the bar this instance added earlier, so calling show again replaces the bar
        // instead of stacking a second one.
        hide(activity)
        // If there is no content view, nothing is added and tipsView stays null from the hide
        // above.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layout = if (landscape) R.layout.layout_permission_tips_landscape else R.layout.layout_permission_tips_portrait
        // Inflated against content so the root gets its layout params, but it is attached only at
        // the end, once its children are set up.
        val view = LayoutInflater.from(activity).inflate(layout, content, false) as ViewGroup
        // Each TextView child gets the text. Every other child is treated as the close control: it
        // is given the permission_tips_close id, shown only when showClose is true, and wired to
        // the activity.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextView) {
                child.text = text
            } else {
                child.id = R.id.permission_tips_close
                child.visibility = if (showClose) View.VISIBLE else View.GONE
                child.setOnClickListener(activity)
            }
        }
        content.addView(view)
        tipsView = view
    }

    fun hide(activity: StartBaseActivity) {
        tipsView?.let { activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(it) }
        tipsView = null
    }
}
