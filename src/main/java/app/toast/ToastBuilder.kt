/*
 * Collects a message, given as a string or a resource id, and builds a ToastMessage with the
 * constructor's layout, duration, gravity and offsets. The default gravity here is TOP, while
 * ToastMessage defaults to CENTER.
 */
package app.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

class ToastBuilder(val context: Context, val layoutId: Int, val duration: Int = Toast.LENGTH_SHORT, val gravity: Int = Gravity.TOP, private val xOffset: Int = 0, private val yOffset: Int = 0) {

    /**
     * A message must be set before build, or reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _message: String

    fun setMessageRes(resId: Int): ToastBuilder {
        _message = context.getString(resId)
        return this
    }

    fun setMessage(message: String): ToastBuilder {
        _message = message
        return this
    }

    fun build(): ToastMessage {
        return ToastMessage(context, layoutId, _message, duration, gravity, xOffset, yOffset)
    }

}
