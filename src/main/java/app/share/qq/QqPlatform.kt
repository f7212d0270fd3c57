package app.share.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.share.ShareDispatcher
import app.share.error.ShareError
import app.share.listener.OnShareListener
import app.share.platform.AbsPlatform
import app.share.platform.PlatformFactory
import app.share.platform.SharePlatform
import app.share.platform.SharePlatformChecker
import com.tencent.start.common.share.model.ShareEntity
import com.tencent.start.ui.LoginActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Shares a link to a QQ chat (33) or QQ zone (34) through the QQ open SDK; the SDK's answer goes
 * to the listener of that share.
 */
class QqPlatform(context: Context, appId: String?, appName: String?, authority: String?) :
    AbsPlatform(appId, appName) {
    internal class Creator : PlatformFactory {
        override val targets = intArrayOf(SharePlatformChecker.QQ, SharePlatformChecker.QQ_ZONE)

        override fun createPlatform(context: Context, platformType: Int): SharePlatform {
            val config = ShareDispatcher.getConfig()
            require(!TextUtils.isEmpty(config.qqAppId)) { "请先配置好QQ ID" }
            return QqPlatform(context, config.qqAppId, config.appName, config.authority)
        }
    }

    private val tencent: Tencent = Tencent.createInstance(appId, context, authority)

    // The listener of the share waiting for QQ's answer
    private var uiListener: IUiListener? = null

    override val actionClazz: Class<*>
        get() = LoginActivity::class.java

    override fun isInstall(context: Context): Boolean = tencent.isQQInstalled(context)

    // QQ answers through Tencent.onActivityResultData (onActivityResult), not through an intent or a response object.
    override fun handleIntent(activity: Activity) = Unit

    override fun share(activity: Activity, target: Int, entity: ShareEntity, listener: OnShareListener) {
        val params = Bundle().apply {
            putString("title", entity.title)
            putString("summary", entity.summary)
            putString("targetUrl", entity.targetUrl)
            putString("imageUrl", entity.thumbImageUrl)
            putString("appName", appName)
        }
        val uiListener = object : IUiListener {
            override fun onComplete(response: Any?) = listener.onSuccess()
            override fun onError(error: UiError) = listener.onError(ShareError(109, error.errorMessage ?: "分享失败"))
            override fun onCancel() = listener.onCancel()
            override fun onWarning(code: Int) {}
        }
        this.uiListener = uiListener
        if (target == SharePlatformChecker.QQ_ZONE) {
            tencent.shareToQzone(activity, params, uiListener)
        } else {
            tencent.shareToQQ(activity, params, uiListener)
        }
    }

    override fun onResponse(resp: Any) = Unit

    // QQ gives its answer to the activity that shared; Tencent hands it to the share's listener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val listener = uiListener ?: return
        if (Tencent.onActivityResultData(requestCode, resultCode, data, listener)) uiListener = null
    }

    override fun recycle() = Tencent.resetTargetAppInfoCache()
}
