/*
 * Popup window whose dismiss logs any exception thrown by the platform call instead of passing it
 * to the caller.
 */
package app.toast

import android.view.View
import android.widget.PopupWindow
import com.orhanobut.logger.Logger
open class CommonPopupWindow(
    val view: View,
    val popupWidth: Int,
    val popupHeight: Int,
    val focusable: Boolean
) : PopupWindow(view, popupWidth, popupHeight, focusable) {

    override fun dismiss() {
        // A failing dismiss is logged, and execution continues normally afterwards.
        runCatching {
            super.dismiss()
        }.onFailure {
            Logger.e(it, "Error CommonPopupWindow dismiss  $it")
        }
    }

}
