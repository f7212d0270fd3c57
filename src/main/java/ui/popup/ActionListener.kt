/*
 * Callback with one no-argument method, registered on a Popup through setActionListener.
 */
package ui.popup

interface ActionListener {
    fun onAction()
}
