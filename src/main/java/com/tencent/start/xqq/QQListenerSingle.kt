package com.tencent.start.xqq

import app.qq.QqCallback
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * The one listener every QQ SDK request gets; it hands the answer to the callback set just
 * before the request.
 */
object QQListenerSingle : IUiListener {
    @Volatile
    private var listener: QqCallback? = null

    fun setListener(callback: QqCallback?) {
        listener = callback
    }

    override fun onComplete(response: Any?) {
        listener?.onComplete(response)
    }

    override fun onError(error: UiError?) {
        listener?.onError(error?.errorCode, error?.errorMessage, error?.errorDetail)
    }

    override fun onCancel() {
        listener?.onCancel()
    }

    override fun onWarning(code: Int) {
        listener?.onWarning(code)
    }
}
