/*
 * Runs an auth request through the messaging SDK behind the QqSdk interface. The constructor
 * creates the IWXAPI client and registers the app id. login stores the callback and sends a
 * SendAuth request. The reply reaches onResp only after handleIntent passes the incoming intent to
 * the SDK. onResp then gives the auth code or a cancel to the stored listener, so login must run
 * before the reply arrives.
 */
package app.wechat.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.qq.QqCallback
import app.qq.QqSdk
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent

class WxLoginManager(context: Context, val appId: String) : QqSdk, IWXAPIEventHandler, KoinComponent {
    /**
     * Holds the callback from the latest login call and is read in onResp. It stays null until
     * login runs, so earlier replies go nowhere.
     */
    var listener: QqCallback? = null
    var api: IWXAPI? =
        WXAPIFactory.createWXAPI(context, appId, true)

    init {
        api?.registerApp(appId)
    }

    override fun shareToQQ(
        activity: Activity,
        shareType: Int,
        subtitle: String?,
        title: String,
        summary: String,
        flags: Int,
        shareTargetUrl: String,
        thumbImagePath: String,
        mediaPath: String,
        extraFlags: Int,
        callback: QqCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun publishToQzone(
        activity: Activity,
        shareType: Int,
        summary: String,
        thumbImagePath: String,
        mediaPath: String,
        callback: QqCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun shareToQzone(
        activity: Activity,
        subtitle: String?,
        title: String,
        summary: String,
        shareTargetUrl: String,
        thumbImagePath: String,
        callback: QqCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun login(activity: Activity?, param: String, listener: QqCallback) {
        this.listener = listener
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = param
        // Error code 1 is reported at once when the client is null or sendReq returns false.
        // Otherwise the result comes later through onResp.
        if (api?.sendReq(req) != true) {
            listener.onError(1, "send request fail", "")
        }
    }

    override fun logout(context: Context) {
        api?.detach()
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        when {
            // Only auth responses with success or user cancel are forwarded. Other error codes and
            // other response types reach no callback.
            resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH -> {
                val resp1 = resp as SendAuth.Resp
                listener?.onComplete(resp1.code)
            }
            resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH -> {
                listener?.onCancel()
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        // Passing this as the handler sends the decoded reply to onReq or onResp.
        api?.handleIntent(intent, this)
    }

    override fun isQQInstalled(context: Context): Boolean {
        // A null client counts as not installed.
        val hasInstall = api?.isWXAppInstalled ?: false
        Logger.i("Login isQQInstalled hasInstallQQ1: $hasInstall")
        return hasInstall
    }
}
