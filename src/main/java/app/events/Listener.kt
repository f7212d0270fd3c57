/*
 * Declares a pair of callbacks for when something is shown or hidden.
 */
package app.events

interface Listener {
    fun onShow()

    fun onHide()
}
