package app.toast

import android.view.View
import android.widget.PopupWindow
import f.l.a.j_2

open class CommonPopupWindow(
    val view: View,
    val popupWidth: Int,
    val popupHeight: Int,
    val focusable: Boolean
) : PopupWindow(view, popupWidth, popupHeight, focusable) {

    /**
     * Any exception from super.dismiss() is logged and swallowed, so callers never see a failed
     * dismiss.
     */
    override fun dismiss() {
        runCatching {
            super.dismiss()
        }.onFailure {
            j_2.a(it, "Error CommonPopupWindow dismiss  $it")
        }
    }

}
