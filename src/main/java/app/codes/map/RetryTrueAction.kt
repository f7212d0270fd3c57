/*
 * Wraps an optional Boolean callback as a no-argument action that passes true.
 */
package app.codes.map

class RetryTrueAction(private val callback: ((status: Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.let { func -> func(true) }
    }
}
