/*
 * Turns a ShareEntity into a WeChat webpage message and hands it to the injected IWXAPI, keeping
 * the caller's listener in one field. onSuccess, onError and onCancel each call that listener once
 * and then clear it, so a share gets at most one answer and any later result is dropped. Starting
 * a new share replaces any listener still waiting.
 */
package app.share.wx

import android.app.Activity
import app.share.error.ShareError
import app.share.listener.OnShareListener
import app.share.platform.SharePlatformChecker
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.start.common.share.model.ShareEntity

/**
 * Sends a link to a WeChat chat (35) or the timeline (36); WeChat's answer reaches the listener of
 * the last share through onSuccess/onError/onCancel.
 */
class WxShareHelper(private val wxApi: IWXAPI) {
    private var listener: OnShareListener? = null

    fun share(activity: Activity, target: Int, entity: ShareEntity, listener: OnShareListener) {
        // Stored before sending, so a failure reported right below still reaches this listener.
        this.listener = listener
        val message = WXMediaMessage(WXWebpageObject(entity.targetUrl)).apply {
            title = entity.title
            description = entity.summary
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "webpage" + System.currentTimeMillis()
            this.message = message
            // Any other target, including an unknown value, goes to a chat.
            scene = if (target == SharePlatformChecker.WX_TIMELINE) {
                SendMessageToWX.Req.WXSceneTimeline
            } else {
                SendMessageToWX.Req.WXSceneSession
            }
        }
        // A false result means the request was not sent, so the failure is reported at once and
        // the listener is cleared.
        if (!wxApi.sendReq(req)) {
            onError(ShareError(109, "分享失败"))
        }
    }

    fun onSuccess() {
        listener?.onSuccess()
        listener = null
    }

    fun onError(error: ShareError) {
        listener?.onError(error)
        listener = null
    }

    fun onCancel() {
        listener?.onCancel()
        listener = null
    }
}
