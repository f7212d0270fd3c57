package app.qq

/**
 * The outcome of a share through a QQ/WeChat component, as LoginCallback is for a login.
 */
interface ShareCallback {
    fun onComplete(target: Int)
    fun onError(target: Int, exception: Exception)
    fun onCancel(target: Int)
}
