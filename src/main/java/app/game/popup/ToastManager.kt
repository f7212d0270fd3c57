package app.game.popup

import android.widget.Toast
import app.toast.ToastMessage

/**
 * The one system toast on screen: a new one replaces the one still showing.
 */
object ToastManager {
    var currentToast: Toast? = null

    fun add(toast: ToastMessage) {
        currentToast?.cancel()
        currentToast = toast.show()
    }
}
