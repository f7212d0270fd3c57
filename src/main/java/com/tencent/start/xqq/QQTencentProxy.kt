/*
 * Implements QqApi on top of the QQ Tencent SDK by creating one Tencent instance per proxy and
 * passing each login and share call to it. Share methods turn their arguments into a Bundle keyed
 * by SDK parameter names, with a numeric req_type, and most skip empty text. Each login and share
 * call first sets the caller's listener on the shared QQListenerSingle object and then passes that
 * object to the SDK as its callback. isQQInstalled retries once after clearing the SDK's cached
 * target app info.
 */
package com.tencent.start.xqq

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.qq.QqApi
import app.qq.QqCallback
import com.tencent.tauth.Tencent
import app.util.Logger2

class QQTencentProxy(context: Context, appId: String?, authority: String? = null) : QqApi {
    /**
     * Nullable, so each call goes through a safe call; if no instance exists, SDK calls are
     * skipped and isQQInstalled reports false.
     */
    private var _tencent: Tencent?
    init {
        // The overload that takes an authority is used only when one is given.
        if (authority == null)
            _tencent = Tencent.createInstance(appId, context)
        else
            _tencent = Tencent.createInstance(appId, context, authority)

    }

    /**
     * Used by shareToQQ, where empty or null text fields are left out rather than sent as blanks.
     * The caller supplies SHARE_QQ_ZONE_TARGET, and only a shareTarget equal to it adds cflag.
     */
    private fun buildCommonBundle(appName: String?, title: String, summary: String, targetUrl: String?, shareTarget: Int, SHARE_QQ_ZONE_TARGET: Int): Bundle {
        val params = Bundle()
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title)
        }
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            params.putString("targetUrl", targetUrl)
        }
        if (!TextUtils.isEmpty(appName)) {
            params.putString("appName", appName)
        }
        if (shareTarget == SHARE_QQ_ZONE_TARGET) {
            // flag设为1，分享就直接跳到qq空间了，否则弹出选择框
            params.putInt("cflag", 1);
        }
        return params
    }

    override fun isQQInstalled(context: Context): Boolean {
        // A false first answer may come from the SDK's cached app info, so the cache is reset and
        // the check repeated once; a true first answer returns without a reset.
        var hasInstallQQ = _tencent?.isQQInstalled(context) ?: false
        Logger2.log("Login isQQInstalled hasInstallQQ1: $hasInstallQQ")
        if (hasInstallQQ) {
            return hasInstallQQ
        } else {
            Logger2.log("Login isQQInstalled resetTargetAppInfoCache")
            Tencent.resetTargetAppInfoCache()
            hasInstallQQ = _tencent?.isQQInstalled(context) ?: false
            Logger2.log("Login isQQInstalled hasInstallQQ2: $hasInstallQQ")
            return hasInstallQQ
        }
    }

    override fun login(activity: Activity?, param: String, listener: QqCallback) {
        QQListenerSingle.setListener(listener)
        _tencent?.login(activity, param, QQListenerSingle)
    }

    override fun loginServerSide(activity: Activity?, param: String, listener: QqCallback) {
        QQListenerSingle.setListener(listener)
        _tencent?.loginServerSide(activity, param, QQListenerSingle)
    }

    override fun logout(context: Context) {
        _tencent?.logout(context)
    }


    override fun publishToQzone(activity: Activity, shareType: Int, summary: String, thumbImagePath: String,
                                mediaPath: String, listener: QqCallback?) {
        // shareType 2 gives req_type 4; any other value gives 3.
        var reqType = 3
        if (shareType == 2) {
            reqType = 4
        }
        val params = Bundle()

        params.putInt("req_type", reqType)
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary)
        }
        // The thumbnail goes in as a one-element list under imageUrl, whereas shareToQQ puts a
        // single string.
        if (!TextUtils.isEmpty(thumbImagePath)) {
            val list = ArrayList<String>()
            list.add(thumbImagePath)
            params.putStringArrayList("imageUrl", list)
        }
        if (!TextUtils.isEmpty(mediaPath)) {
            params.putString("videoPath", mediaPath)
        }
        QQListenerSingle.setListener(listener)
        _tencent?.publishToQzone(activity, params, QQListenerSingle)
    }


    override fun shareToQQ(activity: Activity, shareType: Int, appName: String?, title: String, summary: String,
                           shareTarget: Int, shareTargetUrl: String, thumbImagePath: String, mediaPath: String, SHARE_QQ_ZONE_TARGET: Int, listener: QqCallback?) {
        var reqType = 1
        // The mapping is 1 to 1, 2 to 5 and 3 to 2; any other shareType keeps the default 1.
        when (shareType) {
            1 -> {
                reqType = 1
            }
            2 -> {
                reqType = 5
            }
            3 -> {
                reqType = 2
            }
        }
        val params = buildCommonBundle(appName, title, summary, shareTargetUrl, shareTarget, SHARE_QQ_ZONE_TARGET)
        // req_type is added after the common bundle is built, so every request carries it.
        params.putInt("req_type", reqType)
        if (!TextUtils.isEmpty(thumbImagePath)) {
            params.putString("imageUrl", thumbImagePath)
        }
        // mediaPath is used only for shareType 3, and it is put even when empty.
        if (shareType == 3) {
            params.putString("audio_url", mediaPath)
        }

        QQListenerSingle.setListener(listener)
        _tencent?.shareToQQ(activity, params, QQListenerSingle)
    }

    override fun shareToQzone(activity: Activity, appName: String?, title: String, summary: String,
                              shareTargetUrl: String, thumbImagePath: String, listener: QqCallback?) {
        // Unlike shareToQQ, the text fields are put without checks, so null or empty values go in
        // as given; only the thumbnail is checked, and it is sent as a list.
        val list = ArrayList<String>()
        val params = Bundle()
        params.putInt("req_type", 1);
        params.putString("appName", appName)
        params.putString("summary", summary)
        params.putString("title", title)
        params.putString("targetUrl", shareTargetUrl)
        if (!TextUtils.isEmpty(thumbImagePath)) {
            list.add(thumbImagePath);
            params.putStringArrayList("imageUrl", list);
        }
        QQListenerSingle.setListener(listener)
        _tencent?.shareToQzone(activity, params, QQListenerSingle)
    }
}
