/*
 * Shows a toast with a custom view that is inflated again from layoutId on every show call.
 */
package app.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

class ToastMessage(val context: Context, val layoutId: Int, val text: String, val duration: Int = Toast.LENGTH_SHORT, val gravity: Int = Gravity.CENTER, private val xOffset: Int = 0, private val yOffset: Int = 0) {
    fun show(): Toast {
        val toast = Toast(context)
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        // The text goes into the view tagged "message". If the layout has no such view, the toast
        // still shows, just without the text.
        val textView = view.findViewWithTag<TextView>("message")
        textView?.text = text
        toast.view = view
        toast.duration = duration
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
        // Returning the Toast lets a caller cancel it later.
        return toast
    }
}
