/*
 * Receives the results of QQ calls: error details, a cancellation, a result, or a warning code.
 */
package app.qq

interface QqCallback {
    fun onError(code: Int?, message: String?, detail: String?)

    fun onCancel()

    fun onComplete(result: Any?)

    fun onWarning(code: Int)
}
