/*
 * A QqComponent that performs no login: it always reports itself available and, on attach,
 * completes at once with a LoginType.NONE result. Every other call does nothing, so the only state
 * is the listener, which recycle clears.
 */
package app.login.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.qq.LoginCallback
import app.qq.LoginType
import app.qq.QqComponent
import app.qq.ShareCallback
import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.base.api.login.RequireLoginCode

internal class QqLoginStub : QqComponent {
    private var loginListener: LoginCallback? = null

    override fun setLoginCallback(callback: LoginCallback) {
        loginListener = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    override fun init(context: Context) = Unit

    override fun setCallbacks(callback: LoginCallback, callback1: ShareCallback) = Unit
    override fun setShareCallback(callback: ShareCallback) = Unit

    override fun isAvailable(context: Context): Boolean = true

    override fun attach(context: Activity?) {
        loginListener?.onComplete(LoginResult(LoginType.NONE, RequireLoginCode("")))
    }

    override fun recycle() {
        loginListener = null
    }
}
