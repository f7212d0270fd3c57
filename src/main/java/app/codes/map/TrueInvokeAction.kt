/*
 * No-argument action that calls the optional callback with true; a null callback does nothing.
 */
package app.codes.map

class TrueInvokeAction(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
