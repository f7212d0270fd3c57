/*
 * Plugs the WX open SDK into the share framework. Creator builds instances for both WX targets
 * from ShareDispatcher's config. The constructor creates and registers an IWXAPI. share lazily
 * creates one WxShareHelper and keeps it. handleIntent forwards SDK callback intents into an
 * activity acting as IWXAPIEventHandler, and onResponse maps send-message results onto that
 * helper. A response arriving before any share finds no helper and is dropped.
 */
package app.share.wx

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.share.ShareDispatcher
import app.share.error.ShareError
import app.share.listener.OnShareListener
import app.share.platform.AbsPlatform
import app.share.platform.PlatformFactory
import app.share.platform.SharePlatform
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.start.common.share.model.ShareEntity
import com.tencent.start.ui.LoginActivity
import app.share.ShareConfigBuilder
import app.share.platform.SharePlatformChecker
import app.util.Logger2

class WxPlatform(context: Context, appId: String?, appName: String?) : AbsPlatform(appId, appName) {
    internal class Creator : PlatformFactory {
        /**
         * One factory serves both WX and WX_TIMELINE; the target is passed later to share.
         */
        override val targets = intArrayOf(SharePlatformChecker.WX, SharePlatformChecker.WX_TIMELINE)

        override fun createPlatform(context: Context, platformType: Int): SharePlatform {
            val config: ShareConfigBuilder = ShareDispatcher.getConfig()
            // require throws IllegalArgumentException when the configured app id is null or empty.
            require(!TextUtils.isEmpty(config.wxAppId)) { "请先配置好微信ID" }
            return WxPlatform(context, config.wxAppId, config.appName)
        }
    }

    /**
     * The third argument asks the SDK to check the app signature.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(
        context,
        appId,
        true
    )
    private var shareHelper: WxShareHelper? = null

    init {
        wxApi.registerApp(appId)
    }


    override val actionClazz: Class<*>
        get() = LoginActivity::class.java

    override fun isInstall(context: Context): Boolean {
        return wxApi.isWXAppInstalled()
    }

    override fun handleIntent(activity: Activity) {
        Logger2.log("WxPlatform -> handleIntent " + activity.intent)
        Logger2.log("activity.intent.extras = " + activity.intent.extras)
        // An activity that does not implement IWXAPIEventHandler has its intent logged only and
        // not dispatched.
        if (activity is IWXAPIEventHandler) {
            wxApi.handleIntent(activity.getIntent(), activity as IWXAPIEventHandler)
        }
    }

    override fun share(
        activity: Activity,
        target: Int,
        entity: ShareEntity,
        listener: OnShareListener
    ) {
        // The helper is created once per platform instance and reused by every later share.
        if (shareHelper == null) {
            shareHelper = WxShareHelper(wxApi)
        }
        shareHelper!!.share(activity, target, entity, listener)
    }

    override fun onResponse(resp: Any) {
        if (resp !is BaseResp) {
            return
        }
        // Only send-message responses are handled. Other types, and error codes outside these
        // four, produce no callback. Failure and denial both report ShareError code 109.
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL ->                     //处理取消分享
                    shareHelper?.onCancel()

                BaseResp.ErrCode.ERR_SENT_FAILED ->                     //分享失败
                    shareHelper?.onError(ShareError(109, "分享失败"))

                BaseResp.ErrCode.ERR_AUTH_DENIED ->                     //分享被拒绝
                    shareHelper?.onError(ShareError(109, "分享被拒绝"))

                BaseResp.ErrCode.ERR_OK ->                     //分享成功回调
                    shareHelper?.onSuccess()
            }

            else -> {}
        }
    }

    override fun recycle() {
        // Detaches wxApi but keeps shareHelper.
        wxApi.detach()
    }
}
