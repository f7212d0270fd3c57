package app.login.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import app.qq.LoginCallback
import app.qq.LoginType
import app.qq.QqCallback
import app.qq.QqComponent
import app.qq.QqSdk
import app.qq.ShareCallback
import app.wechat.login.WxLoginManager

import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.base.api.login.RequireLoginCode

import com.orhanobut.logger.Logger
import org.jetbrains.anko.attempt
import org.jetbrains.anko.doAsync

/**
 * Description: 微信 code 登录方式 code_login_state
 */
class WxCodeLogin(private val appId: String) : QqComponent, QqCallback {
    private val requestCodes: MutableMap<String, Int> = mutableMapOf()
    /**
     * Set by setLoginCallback and cleared by recycle, so outcomes arriving after recycle are
     * dropped.
     */
    private var listener: LoginCallback? = null
    /**
     * Null until isAvailable runs and again after init; attach reports an error instead of logging
     * in while it is null.
     */
    private var tencent: QqSdk? = null

    override fun init(context: Context) {
        tencent?.logout(context)
        // the signed-out (detached) API can't send again: the next isAvailable makes a new one
        tencent = null
    }
    fun release() {
        Logger.i("ComponentQQ release")
    }

    override fun isAvailable(context: Context): Boolean {
        if (tencent == null) {
            tencent = WxLoginManager(context, appId)
        }
        val uri = Uri.parse("weixin://")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no installed app handles the weixin scheme.
        if (intent.resolveActivity(context.packageManager) != null) {
            // 微信已安装
            return true
        }
        return false
    }

    fun initRequestCodes() {
        requestCodes["REQUEST_LOGIN"] = 1
        requestCodes["REQUEST_WX_SHARE"] = 2
        requestCodes["REQUEST_GALLERY_SHARE"] = 33
    }

    override fun setCallbacks(listener: LoginCallback, shareListener: ShareCallback) {
    }

    override fun setLoginCallback(listener: LoginCallback) {
        this.listener = listener
    }

    override fun setShareCallback(listener: ShareCallback) {}
    override fun attach(activity: Activity?) {
        doAsync {
            if (tencent == null) {
                listener?.onError(LoginType.WX_CODE, Exception("Error when Tencent.createInstance"))
                return@doAsync
            }
            // Passes this object as the callback, so the result comes back through onComplete,
            // onError or onCancel below.
            tencent?.login(activity, "code_login_state", this@WxCodeLogin)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null data intent is ignored, so no callback fires for it.
        if (data != null) {
            tencent?.handleIntent(data)
        }
    }

    override fun onCancel() {
        listener?.onCancel()
    }

    override fun onWarning(code: Int) {}
    override fun recycle() {
        listener = null
    }

    override fun onComplete(result: Any?) {
        attempt {
            // A null or non-String result makes the cast throw; attempt catches that and onError
            // reports it.
            val code = RequireLoginCode(result as String)
            listener?.onComplete(LoginResult(LoginType.WX_CODE, code))
        }.error?.let {
            listener?.onError(LoginType.WX_CODE, Exception(it))
        }
    }

    override fun onError(codeCode: Int?, errorMsg: String?, detail: String?) {
        // Joins the three parts with hyphens; for example, a null code and message with detail x
        // give null-null-x.
        listener?.onError(LoginType.WX_CODE, Exception("$codeCode-$errorMsg-$detail"))
    }
}
