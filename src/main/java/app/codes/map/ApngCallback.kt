/*
 * Declares start, stop and release hooks for an implementing listener.
 */
package app.codes.map

interface ApngCallback {
    fun onStart()
    fun onStop()
    fun onRelease()
}
