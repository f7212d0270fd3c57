/*
 * Connects a WebView page's JavaScript to native actions of a host activity. Pages call the
 * annotated entry points: sendMessageToNative passes a command name and JSON parameters to a
 * dispatcher that handles routing, sharing, login, logout, clipboard copy, window closing and
 * client-header requests; invokeJsFromNative asks for data, which is returned by running script in
 * the page through the callback's evaluateJs. The host activity, callback and page source are set
 * through Builder or the setters. Actions that need the activity or the callback are skipped while
 * that reference is null. Both dispatchers catch their own failures and report and log them
 * instead of throwing back into the WebView.
 */
package com.tencent.start.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config.AppResource
import com.tencent.start.base.api.report.BeaconAPI
import app.common.utils.DeviceMatrix
import com.tencent.start.common.share.model.ShareEntity
import app.debug.settings.FeedbackHelper
import app.debug.settings.ShareHelper
import app.bootstrap.CrashReporter
import com.tencent.start.manager.UserAuthManager
import app.route.RouteConstants
import app.route.StartRouter
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.ui.LoginActivity
import com.tencent.start.ui.StartBaseActivity
import app.util.Logger2
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * js bridge for start
 */
class StartJsBridge : LifecycleObserver, KoinComponent {

    companion object {
        const val LOG_TAG = "StartJsBridge"

        const val secondRequestCode: Int = 10002
        /**
         * These names are matched against the function name in onInvokeJsFromNative, not against
         * the command in onReceiveJsMessage.
         */
        const val setDeviceInfoCommand: String = "setDeviceInfo"
        const val setVipUserCommand: String = "setVipUser"

        /**
         * Command strings compared in onReceiveJsMessage; a name without its own branch there goes
         * to the else branch and only logs an error.
         */
        const val loginCommand: String = "login" //登录
        const val shareCommand: String = "share" //分享
        const val startRedirectCommand: String = "startRedirect" //webview 跳转连接
        const val logoutCommand: String = "logout" //退出登录
        const val closeWindowCommand: String = "closeWindow" //关闭窗口
        const val accountLogoutCommand: String = "accountLogout" //注销
        const val accountDestroyCommand: String = "accountDestroy" //账号注销
        const val initNavButtonExtraCommand: String = "initNavButtonExtra"
        const val initNavButtonCommand: String = "initNavButton"
        const val startClientHeaderCommand: String = "startClientHeader" //获取client header
        const val barStyleCommand: String = "barStyle" //头部按钮样式
        const val doCopyCommand: String = "doCopy" //复制
        const val webViewBeforeUnloadCommand =
            "webViewBeforeUnload"
        const val showAdCommand: String = "showAd" //显示广告

        const val goBackCommand: String = "goBack" //返回上一页

        /**
         * 登录接口
         */
        const val loginRequestCode: Int = 10001
        const val getMobileGameProgressCommand = "getMobileGameProgress"
        const val startDownloadMobileGameCommand = "startDownloadMobileGame" //开始下载
        const val getMobileGameDownloadStateCommand = "getMobileGameDownloadState" //获取下载状态
        const val setMobileGameDownloadStateCommand = "setMobileGameDownloadState" //设置下载状态
        const val setMobileGameDownloadProgressCommand = "setMobileGameDownloadProgress" //设置下载进度
        const val apkMaticDownloadCommand = "apkMaticDownload"
    }

    /**
     * Holds optional references; build applies only those that were set, so unset ones keep the
     * bridge's defaults (null activity and callback, page source -1).
     */
    class Builder {
        private var callBack: IStartJSBridgeCallBack? = null
        private var activity: StartBaseActivity? = null
        private var pageSource: Int? = null

        fun setActivity(activity: StartBaseActivity): Builder {
            this.activity = activity
            return this
        }

        fun setCallBack(callBack: IStartJSBridgeCallBack): Builder {
            this.callBack = callBack
            return this
        }

        fun setPageSource(pageSource: Int): Builder {
            this.pageSource = pageSource
            return this
        }

        fun build(): StartJsBridge {
            val bridge = StartJsBridge()

            activity?.run {
                bridge.setHostActivity(this)
            }

            callBack?.run {
                bridge.setCallBack(this)
            }

            pageSource?.run {
                bridge.setPageSource(this)
            }

            return bridge
        }
    }

    /**
     * onMessage and onInvokeJs see every incoming command or function name before dispatch;
     * evaluateJs is the only way results get back to the page.
     */
    interface IStartJSBridgeCallBack {
        fun onMessage(cmd: String, jsonParams: String)
        fun onInvokeJs(functionName: String)
        fun evaluateJs(js: String)
    }

    /**
     * Created on the first share, then reused for later shares, and dismissed when the lifecycle
     * is destroyed.
     */
    private var shareHelper: ShareHelper? = null
    private var activity: StartBaseActivity? = null
    private var callBack: IStartJSBridgeCallBack? = null

    /**
     * Stays -1 until setPageSource is called; passed to the router and to the login screen.
     */
    private var currentPageSource = -1

    /**
     * Resolved through Koin when the bridge is constructed, so a BeaconAPI definition must be
     * registered first.
     */
    private val _report: BeaconAPI = get()
    private val _settings = StartCGSettings()

    private var userAuthManager: UserAuthManager = get()

    fun setHostActivity(activity: StartBaseActivity) {
        this.activity = activity
    }

    fun setCallBack(callBack: IStartJSBridgeCallBack) {
        this.callBack = callBack
    }

    fun setPageSource(pageSource: Int) {
        this.currentPageSource = pageSource
    }

    /**
     * Runs only if the bridge has been added as an observer of a lifecycle that reaches
     * ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        shareHelper?.dismissDialog()
    }

    /**
     * JavascriptInterface calls arrive on a WebView background thread, which is why the UI work in
     * each branch is posted with runOnUiThread.
     */
    private fun onReceiveJsMessage(cmd: String, jsonParams: String) {
        Logger2.info("$LOG_TAG -> onReceiveJsMessage cmd=$cmd, jsonParams=$jsonParams")

        //接受Js message回调
        callBack?.onMessage(cmd, jsonParams)
        // Only code running on this thread is covered, such as JSON parsing of malformed params;
        // exceptions thrown later inside runOnUiThread lambdas happen on the UI thread and are not
        // caught here. The callback's onMessage call above also sits outside this block.
        runCatching {
            when (cmd) {
                startRedirectCommand -> {//路由跳转
                    val jsonObject = Json.parseToJsonElement(jsonParams)
                    val target = jsonObject.jsonObject["target"]?.jsonPrimitive?.content ?: ""
                    // Only targets that begin with the route base URL are navigated; anything else
                    // is logged and ignored.
                    if (target.startsWith(RouteConstants.getBaseUrl())) {
                        activity?.runOnUiThread {
                            StartRouter.navigate(activity, target, currentPageSource)
                        }
                    } else {
                        Logger2.error("error in onReceiveJsMessage not support protocol")
                    }
                }
                shareCommand -> {//分享
                    activity?.let {
                        // Defaults from string resources, used when the page passes blank params;
                        // the thumbnail URL is empty.
                        var shareEntity = ShareEntity.build(
                            it.applicationContext.getString(
                                AppResource
                                    .StringRes.web_default_share_title
                            ),
                            it.applicationContext.getString(
                                AppResource
                                    .StringRes.web_default_share_summery
                            ),
                            "",
                            it.applicationContext.getString(AppResource.StringRes.web_default_share_target_url)
                        )
                        var activityId = ""
                        // Non-blank params replace the whole entity, so missing keys do not fall
                        // back to the defaults except target_url. Example: {"title":"A"} gives
                        // title "A", summary "", thumbnail "" and the default target URL.
                        if (jsonParams.isNotBlank()) { //如果有传参，按照传过来的
                            val jsonObject = Json.parseToJsonElement(jsonParams)
                            val shareTitle = jsonObject.jsonObject["title"]?.jsonPrimitive?.content ?: ""
                            val shareDesc = jsonObject.jsonObject["summary"]?.jsonPrimitive?.content ?: ""
                            val shareThumbUrl =
                                jsonObject.jsonObject["thumb_image_url"]?.jsonPrimitive?.content ?: ""
                            val shareCoverUrl =
                                jsonObject.jsonObject["target_url"]?.jsonPrimitive?.content
                                    ?: it.applicationContext.getString(
                                        AppResource.StringRes.web_default_share_target_url
                                    )
                            shareEntity =
                                ShareEntity.build(shareTitle, shareDesc, shareThumbUrl, shareCoverUrl)
                            activityId = jsonObject.jsonObject["activity_id"]?.jsonPrimitive?.content ?: ""
                        }

                        it.runOnUiThread {
                            // The helper is created lazily on the UI thread, the same thread that
                            // dismisses it in onDestroy.
                            if (shareHelper == null) {
                                shareHelper = ShareHelper()
                            }
                            shareHelper?.showShareDialog(
                                activity as StartBaseActivity, 19,
                                shareEntity, "", activityId
                            )
                        }
                    }
                }

                logoutCommand -> { //退出登录
                    // Logout always runs; the activity is closed with result 1005 only when
                    // canJsClose returns true.
                    activity?.runOnUiThread {
                        userAuthManager.logout()
                        if (activity?.canJsClose() == true) {
                            activity?.setResult(1005)
                            activity?.finish()
                        }
                    }
                }

                loginCommand -> {//登录跳转
                    val jsonObject = Json.parseToJsonElement(jsonParams)
                    val refString = jsonObject.jsonObject["activity_id"]?.jsonPrimitive?.content ?: ""
                    val refMap =
                        mutableMapOf<String, String>("activity_id" to refString, "game_id" to "")
                    activity?.runOnUiThread {
                        activity?.run {
                            // The login result comes back to the host activity under
                            // loginRequestCode.
                            LoginActivity.start(
                                this, loginRequestCode,
                                currentPageSource
                            )
                        }
                    }
                }

                doCopyCommand -> {//复制
                    // Parsed on the bridge thread so malformed JSON is caught by runCatching; the
                    // fields are read later on the UI thread.
                    val jsonObject = Json.parseToJsonElement(jsonParams)
                    activity?.runOnUiThread {
                        val cm =
                            activity?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        if (cm != null) {
                            val shareTitle = jsonObject.jsonObject["msg"]?.jsonPrimitive?.content ?: ""
                            val copyId = jsonObject.jsonObject["copyId"]?.jsonPrimitive?.content ?: ""
                            cm.setPrimaryClip(ClipData.newPlainText("START", shareTitle))
                            // JSONObject.quote turns copyId into an escaped JavaScript string
                            // literal. The page is only notified when the clipboard service was
                            // obtained.
                            callBack?.evaluateJs("doCopyCallbackFromAndroid(${JSONObject.quote(copyId)})")
                        }
                    }
                }

                closeWindowCommand -> {//关闭窗口
                    activity?.runOnUiThread {
                        // Closes only when canJsClose returns true, setting result 1004 and
                        // calling finishEvent before finish.
                        if (activity?.canJsClose() == true) {
                            activity?.setResult(1004)
                            activity?.finishEvent()
                            activity?.finish()
                        }
                    }
                }

                startClientHeaderCommand -> { //获取client header
                    // Unlike most branches, evaluateJs is called directly on the bridge thread, so
                    // the callback has to handle the thread switch. The header text is URL-encoded
                    // before it is placed inside single quotes.
                    callBack?.evaluateJs(
                        js = "setStartClientHeader('${URLEncoder.encode(
                            _settings.getStartSDKCommonHeaderEncryptText(),
                            "UTF-8"
                        )}')"
                    )
                }

                else -> {
                    Logger2.error("error in onReceiveJsMessage not support command")
                }
            }
        }.onFailure {
            CrashReporter.reportException(it)
            Logger2.exception(it, "error in onReceiveJsMessage ${it.message}")
        }
    }

    /**
     * Only setDeviceInfo and setStartToken produce a reply; other names reach the callback and are
     * then ignored without logging.
     */
    private fun onInvokeJsFromNative(functionName: String) {
        callBack?.onInvokeJs(functionName)
        Logger2.info("$LOG_TAG -> onInvokeJsFromNative functionName=$functionName")
        runCatching {
            when (functionName) {
                setDeviceInfoCommand -> {
                    //设置手机设备信息
                    val deviceMatrix: DeviceMatrix = get()
                    // The object's string form is placed inside a single-quoted JavaScript literal
                    // and passed to setDeviceInfo on the page.
                    val obj = JSONObject()
                    obj.put("android_id", deviceMatrix.getAndroidId())
                    obj.put("device_model", deviceMatrix.getModel())
                    obj.put("android_version", deviceMatrix.getRelease())

                    activity?.runOnUiThread { callBack?.evaluateJs("setDeviceInfo('$obj')") }
                }
                "setStartToken" -> {
                    // The token is fetched on the IO dispatcher, away from the main thread, and
                    // then handed back to the UI thread for evaluateJs. A null token becomes the
                    // text null inside the quotes.
                    GlobalScope.launch(context = Dispatchers.IO) {
                        val token: String? = userAuthManager.getStartToken()
                        activity?.runOnUiThread {
                            callBack?.evaluateJs("setStartToken('$token')")
                        }
                    }
                }
                else -> {
                }
            }
        }.onFailure {
            CrashReporter.reportException(it)
            Logger2.exception(it, "error in onInvokeJsFromNative $functionName ${it.message}")
        }
    }

    @JavascriptInterface
    fun invokeJsFromNative(functionName: String) {
        onInvokeJsFromNative(functionName)
    }

    @JavascriptInterface
    fun sendMessageToNative(cmd: String, jsonParams: String) {
        onReceiveJsMessage(cmd, jsonParams)
    }

    @JavascriptInterface
    fun reportEvent(eventId: Int, eventCode: Int, eventData: String = "", eventExt: String = "") {
        // Forwarded directly on the bridge thread, with no null checks on the activity and no
        // catch around the call.
        _report.report(eventId, eventCode, eventData, eventExt)
    }

    @JavascriptInterface
    fun doFeedback() {
        Logger2.info("$LOG_TAG -> doFeedback")
        // Opens the feedback screen with fixed custom data; nothing happens when no host activity
        // is set.
        activity?.run {
            FeedbackHelper.openFeedbackActivity(
                this,
                activityCustomData = mapOf("activity" to "WebViewActivity")
            )
        }
    }
}
