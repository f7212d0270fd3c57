/*
 * Receives a login outcome: a failure tagged with its LoginType, a cancellation, or a LoginResult.
 */
package app.qq

import com.tencent.start.base.api.login.LoginResult

interface LoginCallback {
    fun onError(type: LoginType, exception: Exception)
    fun onCancel()
    fun onComplete(result: LoginResult)
}
