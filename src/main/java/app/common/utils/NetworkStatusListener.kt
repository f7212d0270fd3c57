/*
 * Callback for network status changes; formAttach is false unless a caller passes it.
 */
package app.common.utils

interface NetworkStatusListener {
    fun onNetworkStatusChanged(status: Int, formAttach: Boolean = false)
}
