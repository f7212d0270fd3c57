/*
 * Callback with one no-argument method, registered on a Popup through setOnDismissListener.
 */
package ui.popup

interface DismissListener {
    fun onDismiss()
}
