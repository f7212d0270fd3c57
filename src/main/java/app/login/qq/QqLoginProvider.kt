/*
 * Implements QQ login on the Tencent SDK. isAvailable lazily creates the QQTencentProxy kept in
 * qqApi, and attach starts a server-side login on a background thread. The SDK answers through
 * this object's QqCallback methods, which become LoginCallback events tagged QQ_CODE.
 * onActivityResult registers this object with QQListenerSingle before handing the result to
 * Tencent. Because attach reports an error while qqApi is null, isAvailable has to run before
 * attach.
 */
package app.login.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.utils.DeviceMatrix
import app.qq.LoginCallback
import app.qq.LoginType
import app.qq.QqApi
import app.qq.QqCallback
import app.qq.QqComponent
import app.qq.ShareCallback
import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.base.api.login.LoginToken
import com.tencent.start.base.api.login.RequireLoginCode
import com.tencent.start.xqq.QQListenerSingle
import com.tencent.start.xqq.QQTencentProxy
import com.tencent.tauth.Tencent
import org.jetbrains.anko.attempt
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class QqLoginProvider(private val appId: String, val deviceMatrix: DeviceMatrix) : QqComponent, QqCallback {
    private var loginListener: LoginCallback? = null
    private var qqApi: QqApi? = null
    /**
     * Holds request-name keys mapped to the fixed SDK request codes stored by
     * registerRequestCodes.
     */
    private val qqRequestCodeMap: MutableMap<String, Int> = mutableMapOf()

    override fun setLoginCallback(callback: LoginCallback) {
        loginListener = callback
    }

    override fun setShareCallback(callback: ShareCallback) = Unit

    override fun isAvailable(context: Context): Boolean {
        if (qqApi == null) {
            qqApi = QQTencentProxy(context, appId)
        }

        // If QQ is not reported as installed, the provider still counts as available when some
        // activity resolves the login URI below.
        if (qqApi?.isQQInstalled(context) == true) {
            return true
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("wtloginmqq://ptlogin/qlogin"))
        return intent.resolveActivity(context.packageManager) != null
    }

    override fun attach(context: Activity?) {
        // doAsync runs this block off the calling thread, so even the null-api error reaches the
        // listener on a background thread.
        doAsync {
            if (qqApi == null) {
                loginListener?.onError(LoginType.QQ_CODE, Exception("Error when Tencent.createInstance"))
            } else {
                // The permission flag and device model are set on Tencent before every login
                // request.
                Tencent.setIsPermissionGranted(true, deviceMatrix.getModel())
                qqApi?.loginServerSide(context, "get_simple_userinfo", this@QqLoginProvider)
            }
        }
    }

    override fun init(context: Context) {
        // Only ends an existing SDK session, and does nothing before isAvailable has created
        // qqApi.
        qqApi?.logout(context)
    }

    override fun setCallbacks(callback: LoginCallback, callback1: ShareCallback) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        QQListenerSingle.setListener(this)
        Tencent.onActivityResultData(requestCode, resultCode, data, QQListenerSingle)
    }

    override fun onError(errorCode: Int?, errorMessage: String?, errorDetail: String?) {
        loginListener?.onError(LoginType.QQ_CODE, Exception("$errorCode-$errorMessage-$errorDetail"))
    }

    override fun onCancel() {
        loginListener?.onCancel()
    }

    override fun onComplete(result: Any?) {
        // attempt catches a failed cast or a missing access_token, and either one is reported
        // through onError with the thrown exception.
        attempt {
            result as JSONObject
            val token = result.parseToken()
            loginListener?.onComplete(LoginResult(LoginType.QQ_CODE, token))
        }.error?.let {
            loginListener?.onError(LoginType.QQ_CODE, Exception(it))
        }
    }

    override fun onWarning(code: Int) {}

    override fun recycle() {
        loginListener = null
    }

    fun registerRequestCodes() {
        qqRequestCodeMap["REQUEST_LOGIN"] = 11101
        qqRequestCodeMap["REQUEST_QQ_SHARE"] = 10103
        qqRequestCodeMap["REQUEST_QZONE_SHARE"] = 10104
    }

    private fun JSONObject.parseToken(): LoginToken {
        // getString throws when the key is absent, and onComplete's attempt turns that into an
        // error.
        val token: String = getString("access_token")
        return RequireLoginCode(token)
    }
}
