/*
 * Wraps a lambda as a lifecycle Observer, forwarding each changed value.
 */
package app.codes.map

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        callback(t)
    }
}
