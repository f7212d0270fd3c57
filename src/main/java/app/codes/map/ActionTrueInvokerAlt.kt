/*
 * Adapts an optional Boolean callback into a no-argument function that reports true when invoked.
 */
package app.codes.map

class ActionTrueInvokerAlt(private val onAction: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        onAction?.invoke(true)
    }
}
