/*
 * Hosts a general H5 page in a WebView and connects it to login, cookies and native UI. onCreate
 * reads the intent extras, rejects an empty URL and builds the WebView with a chrome client, a
 * page client and a JS bridge. On a fresh start, onPostCreate checks the launch condition on an IO
 * coroutine and then calls loadUrlAndSetCookie, which syncs cookies (adding the token when needed)
 * and loads the page on the main thread. The page calls back through onMessage, and the activity
 * calls into the page with evaluateJs and sendMessageToJs. Subclasses change behaviour through the
 * open hooks, and the companion extensions build the launch intents.
 */
package com.tencent.start.web

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.ConditionVariable
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.common.view.StartWebView
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.ui.LoginActivity
import com.tencent.start.ui.RecoverableActivity
import app.util.Logger2
import app.config.R
import app.web.CookieSync
import app.web.StartWebChromeClient
import app.web.PageWebViewClient
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import app.upgrade.activity.ActivityStack
import ui.binding.DelegateCommand
import app.util.device.isAuthError
import app.common.utils.DeviceMatrix
import app.game.popup.isForeground
import app.debug.settings.FeedbackHelper
import app.debug.settings.ShareHelper
import app.debug.settings.TextFormatter
import ui.popup.MessageData
import app.ui.binding.ActivityWebviewContainerBinding
import app.bootstrap.CrashReporter
import app.viewmodel.LoginViewModel
import app.viewmodel.WebViewModel
import net.lucode.hackware.magicindicator.buildins.UIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.anko.attempt
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 用于通用的H5页面打开
 */
open class WebViewActivity : RecoverableActivity(), StartJsBridge.IStartJSBridgeCallBack,
    PageWebViewClient.PageEventListener, StartWebChromeClient.IStartWebChromeClient {

    /**
     * Overrides the base class view model, resolved through Koin. It holds the loading, error and
     * content state and the observable fields that the layout binds to.
     */
    override val _viewModel: WebViewModel by viewModel()

    private val _storage: StorageAPI by inject()
    private val _report: BeaconAPI by inject()

    /**
     * Assigned at the start of onCreate by bindContentView. Any access before that throws, so
     * nothing may touch it earlier.
     */
    internal lateinit var _binding: ActivityWebviewContainerBinding
    /**
     * Null until initWebView runs and null again after onDestroy. Every use goes through ?., so
     * calls made before init or after destroy do nothing.
     */
    internal var _webView: WebView? = null

    // 加载的URL
    internal var _url: String = ""

    // 是否忽略错误
    private var _ignoreError = false

    // 是否展示UI标志
    private var _uiFlag = 0
    // 是否全局可用标记, 1: 不可用 0: 可用
    private var _deadFlag = 0
    // 是否需要注入token  0: 不 1: 注入
    private var _needToken = 0

    // 是否在返回按钮被点击后需要retain
    internal var retainValue = HashMap<String, Pair<Boolean, String>>()

    private val authManager: UserAuthManager by inject()
    private val _startApi: StartAPI by inject()

    val loginViewModel: LoginViewModel by viewModel()

    // 来源
    var source: Int = -1

    /**
     * Created on the first share command and reused afterwards. onDestroy dismisses its dialog.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * Page source code passed to the page client, the JS bridge and the share dialog. Subclasses
     * override it to report their own source.
     */
    open val currentPageSource: Int = 19

    /**
     * True only when the launcher passed deadFlag equal to DISABLE (1). onCreate then closes every
     * other activity, and onDestroy can exit the app.
     */
    override fun isGlobalMaintainPage(): Boolean = (_deadFlag == DISABLE)

    /**
     * Inflates the layout with data binding and hooks it to the view model. Setting lifecycleOwner
     * lets the bindings observe lifecycle-aware data, so the layout follows view model updates.
     */
    private fun bindContentView() {
        val bind = DataBindingUtil.setContentView<ActivityWebviewContainerBinding>(this, R.layout.activity_webview_container)
        this._binding = bind
        _binding.lifecycleOwner = this
        _binding.viewModel = _viewModel
    }

    /**
     * Must run after _url is assigned, because the chrome client and page client capture _url when
     * they are built. Web debugging is on only in the test environment, and only if the stored
     * web_view_debug flag is true.
     */
    private fun initWebView() {
        val webViewDebugMode = if (_viewModel.startConfig.isTestEnv()) {
            _storage.getBoolean("web_view_debug", false)
        } else {
            false
        }
        Logger2.i("WebViewActivity webViewDebugMode: $webViewDebugMode")
        // This is a static, process-wide switch, so it affects every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(webViewDebugMode)

        _webView = StartWebView(this).apply {
            backgroundColor = Color.WHITE
        }

        _webView?.webChromeClient = StartWebChromeClient.Builder()
            .setCallBack(this@WebViewActivity)
            .setActivity(this@WebViewActivity)
            .setUrl(_url)
            .setWebView(_webView as WebView)
            .build()

        // The page client captures _ignoreError and _url at build time, so changing them later
        // does not reach it. It also fetches the main page config immediately after it is built.
        val webViewClient = PageWebViewClient.Builder()
            .withCallBack(this@WebViewActivity)
            .withHostActivity(this@WebViewActivity)
            .withIgnoreError(_ignoreError)
            .withPageUrl(_url)
            .withPageSource(currentPageSource)
            .build()
            .also { it.fetchMainPageConfig() }
        _webView?.webViewClient = webViewClient

        _webView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // The bridge object becomes reachable from page JavaScript as window.android. Its
        // callbacks arrive at this activity, for example through onMessage.
        _webView?.addJavascriptInterface(StartJsBridge.Builder()
            .setCallBack(this@WebViewActivity)
            .setActivity(this@WebViewActivity)
            .setPageSource(currentPageSource)
            .build(), "android")

        // Subclass hook. It runs after the clients and the bridge are attached but before the view
        // is added to the container.
        postInitWebView(_webView)

        _binding.webContainer.addView(_webView)
        // Lets pages in this WebView set and send third-party cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(_webView, true)
    }

    /**
     * 判断是不是内部页面的地址
     */
    private fun isStartUrl(): Boolean {
        val host = Uri.parse(_url).host ?: return false
        return host.endsWith(".cloudgame.example", ignoreCase = true)
    }

    /**
     * The order matters here. The binding must exist before fillStatusBar and showLoading, and
     * extras must be read before initWebView. On an empty URL the method returns early, so
     * _webView stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindContentView()
        CompatUtil.fillStatusBar(this, _binding.progressBar)

        _viewModel.showLoading()

        val url = intent.getStringExtra("url")
        this.source = intent.getIntExtra("source", -1)
        this._ignoreError = intent.getBooleanExtra("ignoreError", false)
        this._uiFlag = intent.getIntExtra("uiFlag", 0)
        this._deadFlag = intent.getIntExtra("deadFlag", 0)
        this._needToken = intent.getIntExtra("needToken", 0)

        if (url.isNullOrEmpty()) {
            Logger2.e("WebViewActivity: onPostCreate intent params invalid")
            // attempt catches any failure while showing the toast and logs it instead of crashing.
            // After that the activity still returns RESULT_INVALID_PARAMS and finishes.
            attempt {
                val message = getString(R.string.web_activity_params_invalid)
                startToastManager.show(MessageData(message, duration = 2000, type = 9))
            }.error?.let {
                Logger2.logThrowable(it, "Context.startToast")
            }
            setResult(RESULT_INVALID_PARAMS)
            finish()
            return
        } else {
            this._url = url
        }

        initWebView()

        // Closes every other activity so that the maintenance page is left on its own.
        if (isGlobalMaintainPage()) {
            ActivityStack.finishOtherActivities(this)
        }
    }

    /**
     * For request code 10001 with result 20001, the token is read on IO and then injected into the
     * page through setStartToken before actionAfterLoginSuccess runs. For REQUEST_ID_LOGIN with
     * 20001, the launch check and page load are run again. Any other combination only reaches
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10001 -> {
                if (resultCode == 20001) {
                    _viewModel.viewModelScope.launch(Dispatchers.IO) {
                        val token = _viewModel.userAuthManager.getToken()

                        // evaluateJs drives WebView.loadUrl, which has to run on the UI thread, so
                        // the coroutine hops back to it. The token is placed inside single quotes
                        // without escaping.
                        runOnUiThread {
                            evaluateJs("setStartToken('$token')")
                            actionAfterLoginSuccess()
                        }
                    }
                }
            }
            REQUEST_ID_LOGIN -> {
                // 从登录界面返回
                if (resultCode == 20001) {
                    _viewModel.viewModelScope.launch(Dispatchers.IO) {
                        if (checkLaunchCondition()) {
                            this@WebViewActivity.loadUrlAndSetCookie()
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null savedInstanceState means a fresh start, so the page is loaded with its cookies.
     * Otherwise the activity is being recreated: onRestoreInstanceState has already restored the
     * WebView history, so only the cookies are synced again before showing content.
     * openWebActivity passes a null cookie extra, which makes that branch skip the sync.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (savedInstanceState == null) {
            _viewModel.viewModelScope.launch(Dispatchers.IO) {
                if (checkLaunchCondition()) {
                    this@WebViewActivity.loadUrlAndSetCookie()
                }
            }
        } else {
            _viewModel.viewModelScope.launch(Dispatchers.IO) {
                (intent.getSerializableExtra("cookie") as HashMap<String, String>?)?.also {
                    val cookieSync = get<CookieSync>()

                    // 注入TOKEN
                    if (it.containsKey("start_token")) {
                        // The token is only refreshed if the caller's map already has a
                        // start_token key. Unlike loadUrlAndSetCookie, it is never added here.
                        it["start_token"] = authManager.getToken()
                    }

                    cookieSync.syncCookies(it, _url)
                }

                // The child coroutine runs in viewModelScope, so it is cancelled with the view
                // model. It switches to Main because showContent updates UI state.
                launch(Dispatchers.Main) {
                    _viewModel.showContent()
                }
            }
        }

        // Runs after onCreate has set _url, because the default flag path decides by isStartUrl.
        setUiFlag(_uiFlag)

        // The close button follows the same back logic as the system key. When nothing is left to
        // go back to, it calls finish instead of super.onBackPressed.
        _viewModel.setCloseCommand(DelegateCommand {
            onBackPressedBySelf()
        })

        // 刷新
        _viewModel.setReloadCommand(DelegateCommand {
            // 状态还原
            _viewModel.showLoading()
            // Clearing history first means a later back press does not return to pages visited
            // before the reload.
            _webView?.clearHistory()
            _webView?.loadUrl(_url)
        })

        _viewModel.setExitCommand(DelegateCommand {
            // Gives the caller RESULT_ALLOWED_GPU before closing.
            setResult(RESULT_ALLOWED_GPU)
            finish()
        })

        // 意见反馈
        _viewModel.setFeedbackCommand(DelegateCommand {
            FeedbackHelper.selectImage(this)
        })

        // 分享
        _viewModel.setShareCommand(DelegateCommand {
            if (shareHelper == null) {
                shareHelper = ShareHelper()
            }

            shareHelper?.showShareDialog(this, currentPageSource, gameId = "0")
        })

        // Off by default. Subclasses opt in, and their hooks supply the text, the command and the
        // selected state.
        if (isReservedButtonVisibleAfterLoading()) {
            _viewModel.hasReservedButton.set(true)
            _viewModel.reservedButtonText.set(getReservedButtonText())
            _viewModel.reservedButtonCommand.set(getReservedButtonCommand())
            _viewModel.reservedButtonSelected.set(isReservedEnabled())
        }
    }

    /**
     * Android calls this between onStart and onPostCreate. The WebView's back/forward list is
     * restored from the bundle, and the view is set INVISIBLE, which hides it but keeps its layout
     * space.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        _webView?.restoreState(savedInstanceState)
        _webView?.visibility = View.INVISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView's back/forward list into the bundle so onRestoreInstanceState can
        // restore it.
        _webView?.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Keeps the WebView's own pause/resume in step with the activity lifecycle.
        _webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        _webView?.onPause()
    }

    /**
     * Tear-down order: load a blank document and clear history, then detach the WebView from its
     * container before destroy, then drop the reference. If this is a maintenance page showing an
     * internal URL, the whole app exits after that.
     */
    override fun onDestroy() {
        shareHelper?.dismissDialog()
        APMidasPayAPI.H5Release()
        _webView?.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()

            _binding.webContainer.removeAllViews()
            destroy()
        }

        _webView = null

        if (isGlobalMaintainPage() && isStartUrl()) {
            Logger2.i("god let me down")
            ActivityStack.exitApp()
        }

        super.onDestroy()
    }

    override fun onBackPressed() {
        onBackPressedWrapper(true)
    }

    open fun onBackPressedBySelf() {
        onBackPressedWrapper(false)
    }

    /**
     * Back handling runs in three steps. First, if the page registered a retain entry for its
     * current URL with flag true and a non-empty command, that command runs and the activity
     * stays. Next, the WebView goes back in history if it can. Otherwise the system path calls
     * super and the self path calls finish. Example: an entry {url: true, "onLeave()"} makes back
     * run onLeave() and stay.
     */
    private fun onBackPressedWrapper(fromSystem: Boolean) {
        Logger2.d("WebViewActivity: onBackPressedBySelf Start ${_webView?.url}")

        // The key is the exact current URL string, so a URL that differs only by query or fragment
        // does not match the registered entry.
        val retain = retainValue[_webView?.url]
        if (retain != null && retain.first && retain.second.isNotEmpty()) {
            evaluateJs(retain.second)
            return
        }

        _webView?.let {
            if (it.canGoBack()) {
                Logger2.d("WebViewActivity: onBackPressedBySelf ${it.url}")
                it.goBack()
                return
            }
        }

        if (fromSystem) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * A second failure while the error view is already up is ignored. Clearing history means a
     * later back press finishes the activity instead of stepping through failed pages.
     */
    override fun onLoadFailed() {
        Logger2.logError("WebViewActivity: showErrorPage")

        if (_viewModel.networkError.get()) {
            Logger2.logError("WebViewActivity: showErrorPage current is showing, ignore it")
            return
        }

        _webView?.clearHistory()
        _viewModel.showNetworkError()
    }

    /**
     * 一些UI标记属性
     */
    private fun setUiFlag(flag: Int) {
        // Example: flag 0 on an internal URL hides the bar. Flag 5 (1 or 4) shows the bar, keeps
        // the close button, sets hasReservedButton and uses 267 dp padding. Flag 2 hides both the
        // bar and the close button and uses 212 dp. Any non-zero flag without bit 0 hides the bar,
        // even on an external page.
        if (flag == 0) {
            // 默认情况的处理方式

            // 根据URL来做一些判断
            if (isStartUrl()) {
                // 内部的页面
                _viewModel.showNavigationBar.set(false)
            } else {
                // 第三方的页面
                _viewModel.showNavigationBar.set(true)
            }
        } else {
            if ((flag and UI_FLAG_SHOW_TOP_BAR) > 0) {
                _viewModel.showNavigationBar.set(true)
            } else {
                _viewModel.showNavigationBar.set(false)
            }
        }

        if ((flag and UI_FLAG_HIDE_CLOSE_BUTTON) > 0) {
            _viewModel.showCloseButton.set(false)
        }

        if ((flag and UI_FLAG_TRANSPARENT_STATUS_BAR) > 0) {
            _viewModel.hasReservedButton.set(true)
        }

        // The padding is chosen only by the hide-close-button bit and converted from dp to pixels.
        val minAppScale = if ((flag and UI_FLAG_HIDE_CLOSE_BUTTON) > 0) {
            212.0
        } else {
            267.0
        }

        _viewModel.paddingStatusBar.set(UIUtil.dip2px(this@WebViewActivity, minAppScale))
    }

    /**
     * On an auth error, the expiry toast appears only while the activity is in the foreground, but
     * logout happens in every such case. Other errors show a failure toast with module, errorCode
     * and subCode formatted into it.
     */
    private fun checkLoginError(module: Int, errorCode: Int, subCode: Int) {
        if (isAuthError(module, errorCode, subCode)) {
            if (isForeground()) {
                attempt {
                    val message = getString(R.string.toast_login_expired)
                    startToastManager.show(MessageData(message, duration = 2000, type = 10))
                }.error?.let {
                    Logger2.logThrowable(it, "Context.startToast")
                }
            }
            _viewModel.userAuthManager.logout()
        } else {
            val message = getString(R.string.toast_login_failed, module, errorCode, subCode)
            startToastManager.show(MessageData(message, duration = 2000, type = 10))
        }
    }

    /**
     * A suspend function called from IO coroutines. The token is written into the cookie map for
     * internal URLs or when needToken is 1, but never when deadFlag is 1. Example: internal URL,
     * deadFlag 0 and no cookie extra gives a new map holding only start_token. An external URL
     * with needToken 0 syncs the extra unchanged, which may be null. After the sync, the open is
     * reported as event 29900.
     */
    suspend fun loadUrlAndSetCookie() {
        var cookie = intent.getSerializableExtra("cookie") as HashMap<String, String>?

        // 内部页面或需要注入token时, 写入token
        if ((isStartUrl() || _needToken == 1) && _deadFlag != 1) {
            if (cookie == null) {
                cookie = HashMap(mapOf())
                cookie["start_token"] = authManager.getToken()
            } else {
                cookie["start_token"] = authManager.getToken()
            }
        }

        get<CookieSync>().syncCookies(cookie, _url)
        _report.reportEvent(29900, source, hashMapOf("url" to _url))

        // WebView calls must run on the main thread, so the load is posted there after the cookies
        // are synced.
        _viewModel.viewModelScope.launch(Dispatchers.Main) {
            _webView?.loadUrl(_url)
        }
    }

    /**
     * btnStyle picks the colour: 0 or any unknown value gives reserved colour 0, 1 gives colour 1,
     * 2 gives black_70 and 3 gives the accent colour. The click command is stored both as text and
     * as a DelegateCommand that runs it in the page.
     */
    private fun initReservedButton(showButton: Boolean, buttonText: String, btnStyle: Int, clickCmd: String) {
        _viewModel.hasReservedButton.set(showButton)
        _viewModel.reservedButtonText.set(buttonText)
        val color = when (btnStyle) {
            0 -> R.color.web_activity_reserved_color_0
            1 -> R.color.web_activity_reserved_color_1
            2 -> R.color.black_70
            3 -> R.color.accent_color
            else -> R.color.web_activity_reserved_color_0
        }
        _viewModel.reservedButtonColor.set(color)
        _viewModel.reservedButtonClickCmd.set(clickCmd)
        _viewModel.reservedButtonCommand.set(DelegateCommand {
            evaluateJs(clickCmd)
        })
        _viewModel.reservedButtonSelected.set(isReservedEnabled())
    }

    /**
     * Width, height and margin arrive in dp and are converted to pixels with Anko's dip. The bias
     * is stored unchanged for the layout. Clicking the button runs clickCmd in the page.
     */
    internal fun initWelfareNavButton(
        show: Boolean,
        imageUrl: String,
        imageWidth: Int,
        imageHeight: Int,
        hMargin: Int,
        hBias: Float,
        clickCmd: String
    ) {
        Logger2.i("WebViewActivity: initWelfareNavButton show=$show, imageUrl=$imageUrl, imageWidth=$imageWidth, imageHeight=$imageHeight, hMargin=$hMargin, hBias=$hBias, clickCmd=$clickCmd")
        _viewModel.welfareButtonShow.set(show)
        _viewModel.welfareButtonImageUrl.set(imageUrl)
        _viewModel.welfareButtonWidth.set(dip(imageWidth))
        _viewModel.welfareButtonHeight.set(dip(imageHeight))
        _viewModel.welfareButtonMargin.set(dip(hMargin))
        _viewModel.welfareButtonBias.set(hBias)
        _viewModel.welfareButtonCommand.set(DelegateCommand {
            evaluateJs(clickCmd)
        })
    }

    override fun interceptUrl(view: WebView, url: String): Boolean {
        // Always declines to intercept, so no URL is handled specially here.
        return false
    }

    /**
     *  JS需要执行的指令
     */
    override fun evaluateJs(cmd: String) {
        // 日志只输出函数名
        val jsName = cmd.substringBefore('(')
        Logger2.i("WebViewActivity callJs $jsName start")
        // Loading a javascript: URL runs cmd in the current page and discards any result. It must
        // run on the UI thread. Example: "setStartToken('abc')" is logged only as setStartToken.
        _webView?.loadUrl("javascript:$cmd")
        Logger2.i("WebViewActivity callJs $jsName end")
    }

    /**
     *  JsBridge 需要调用JS
     */
    fun jsBridgeCallJs(cmd: String) {
        // Sends cmd to the page with an empty JSON object as its parameters.
        sendMessageToJsWithParams(cmd, "{}")
    }

    override fun onTitleReceived(title: String) {
        _viewModel.setTitle(title)
    }

    override fun onReceivedTitle2(view: WebView, title: String) {
        // 有网络错误的时候, 不再传递标题下去
        if (!_viewModel.networkError.get()) {
            onTitleReceived(title)
        }
    }

    override fun onShowFileChooser2(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Returning false leaves file chooser requests unhandled here.
        return false
    }

    /**
     * Empty by default. Subclasses can configure the WebView before it is added to the container.
     */
    open fun postInitWebView(webView: WebView?) {}

    override fun onProgressChanged2(view: WebView, newProgress: Int) {
        // 网页进度计算100, 隐藏加载条
        if (newProgress == 100 && !_viewModel.networkError.get()) {
            _viewModel.showContent()
        }
    }

    override fun onInvokeJs(functionName: String) {}

    /**
     * Dispatches page messages by command name, and unknown names are ignored. In the JSON
     * branches, missing keys fall back to defaults, and parse or type errors are caught, reported
     * and logged, so a bad message cannot crash the activity.
     */
    override fun onMessage(cmd: String, jsonParams: String) {
        when (cmd) {
            "setDeviceInfo" -> {
                try {
                    val deviceMatrix = get<DeviceMatrix>()
                    val result = JSONObject()

                    result.put("android_id", deviceMatrix.getAndroidId())
                    result.put("device_model", deviceMatrix.getModel())
                    result.put("android_version", deviceMatrix.getRelease())

                    runOnUiThread {
                        // The reply goes through sendMessageToJsWithParams under the same command
                        // name, so the page receives a JSON object with the three device fields.
                        sendMessageToJsWithParams("setDeviceInfo", result.toString())
                    }
                } catch (t: Throwable) {
                    CrashReporter.reportException(t)
                    Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage setDeviceInfo")
                }
            }

            "accountLogout",
            "accountDestroy" -> {
                get<UserAuthManager>().logout()
            }

            "initNavButton" -> {
                try {
                    val parse = Json.parseToJsonElement(jsonParams)
                    // Example: {"show":true,"btnText":"Go","btnStyle":3,"clickCommand":"go()"}
                    // shows a button in the accent colour that runs go() when clicked. A value of
                    // the wrong type, such as "show":"yes", throws and is caught below.
                    val visible = parse.jsonObject["show"]?.jsonPrimitive?.boolean ?: false
                    val btnText = parse.jsonObject["btnText"]?.jsonPrimitive?.content ?: ""
                    val btnStyle = parse.jsonObject["btnStyle"]?.jsonPrimitive?.int ?: 0
                    val clickCommand = parse.jsonObject["clickCommand"]?.jsonPrimitive?.content ?: ""

                    initReservedButton(visible, btnText, btnStyle, clickCommand)
                } catch (t: Throwable) {
                    CrashReporter.reportException(t)
                    Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage initNavButton")
                }
            }

            "initNavButtonExtra" -> {
                try {
                    val parse = Json.parseToJsonElement(jsonParams)
                    val isShow = parse.jsonObject["show"]?.jsonPrimitive?.boolean ?: false
                    val imageUrl = parse.jsonObject["imageUrl"]?.jsonPrimitive?.content ?: ""
                    val imageWidth = parse.jsonObject["imageWidth"]?.jsonPrimitive?.int ?: 0
                    val imageHeight = parse.jsonObject["imageHeight"]?.jsonPrimitive?.int ?: 0
                    // An absent bias defaults to 1f, while the size and margin fields default to
                    // 0.
                    val horizontalBias = parse.jsonObject["horizontalBias"]?.jsonPrimitive?.float ?: 1f
                    val horizontalMargin = parse.jsonObject["horizontalMargin"]?.jsonPrimitive?.int ?: 0
                    val clickCommand = parse.jsonObject["clickCommand"]?.jsonPrimitive?.content ?: ""

                    runOnUiThread {
                        initWelfareNavButton(isShow, imageUrl, imageWidth, imageHeight, horizontalMargin, horizontalBias, clickCommand)
                    }
                } catch (t: Throwable) {
                    CrashReporter.reportException(t)
                    Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage initNavButtonExtra")
                }
            }

            "barStyle" -> {
                try {
                    val backgroundColor = Json.parseToJsonElement(jsonParams).jsonObject["background_color"]?.jsonPrimitive?.content ?: ""

                    runOnUiThread {
                        try {
                            // Color.parseColor accepts strings such as "#FF0000". Anything it
                            // cannot parse falls back to a black bar.
                            _binding.progressBar.setBackgroundColor(Color.parseColor(backgroundColor))
                        } catch (t: Throwable) {
                            _binding.progressBar.setBackgroundResource(R.color.black)
                            Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage barStyle $jsonParams")
                        }
                    }
                } catch (t: Throwable) {
                    CrashReporter.reportException(t)
                    _binding.progressBar.setBackgroundResource(R.color.black)
                    Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage barStyle")
                }
            }

            "webViewBeforeUnload" -> {
                try {
                    val parse = Json.parseToJsonElement(jsonParams)
                    val retain = parse.jsonObject["retain"]?.jsonPrimitive?.int ?: 0
                    // Only retain equal to 1 turns the entry on. Any other value stores an entry
                    // that back handling ignores.
                    val needRetain = retain == 1
                    val callbackCmd = parse.jsonObject["clickCommand"]?.jsonPrimitive?.content ?: ""
                    val url = parse.jsonObject["url"]?.jsonPrimitive?.content ?: ""

                    if (url.isNotEmpty()) {
                        runOnUiThread {
                            // Written on the UI thread, where back handling reads the map. A later
                            // message for the same URL overwrites the earlier entry, and an empty
                            // url is never stored.
                            retainValue[url] = Pair(needRetain, callbackCmd)
                        }
                    }
                } catch (t: Throwable) {
                    CrashReporter.reportException(t)
                    Logger2.logThrowable(t, "WebViewActivity onReceiveJsMessage setDeviceInfo")
                }
            }

            "goBack" -> {
                // Page-driven back skips retainValue checks. It steps back through history or
                // finishes the activity.
                runOnUiThread {
                    _webView?.let {
                        if (it.canGoBack()) {
                            Logger2.d("WebViewActivity: onReceiveJsMessage goBack")
                            it.goBack()
                        } else {
                            Logger2.d("WebViewActivity: onReceiveJsMessage finish")
                            finish()
                        }
                    }
                }
            }

            "showAd" -> {
                // Do nothing
            }
        }
    }

    /**
     * 通过 JsBridge 调用 JS 的方法
     * @param cmd: cmd 参数
     * @param param: 参数表, 以JSON字符串传给JS
     */
    fun sendMessageToJs(cmd: String, param: Map<String, String>) {
        // Example: mapOf("a" to "1") is encoded as {"a":"1"}.
        val jsonParam = Json.encodeToString(param)

        Logger2.d("sendMessageToJs cmd = $cmd, param = $jsonParam")
        sendMessageToJsWithParams(cmd, jsonParam)
    }

    private fun sendMessageToJsWithParams(cmd: String, jsonParams: String) {
        Logger2.i("WebViewActivity -> sendMessageToJs cmd=$cmd, jsonParams=$jsonParams")
        // 转义后放入JS单引号字符串
        val safeCmd = cmd.replace("\\", "\\\\").replace("'", "\\'")
        val safeParams = jsonParams.replace("\\", "\\\\").replace("'", "\\'")
        runOnUiThread {
            try {
                evaluateJs("sendMessageToJs('${safeCmd}', '${safeParams}')")
            } catch (e: Throwable) {
                Logger2.logThrowable(e, "error in sendMessageToJs ${e.message}")
            }
        }
    }

    /**
     * 检查登录状态, 未登录时可跳转登录页
     */
    fun checkLoginStatus(): Boolean {
        // Blocks the calling thread until the IO coroutine finishes, which can include a full
        // authenticate round trip. It returns true only when a local token exists and
        // authentication succeeds. Otherwise it may open the login page with REQUEST_ID_LOGIN,
        // whose result onActivityResult handles.
        var success = false

        val conditionVariable = ConditionVariable()

        GlobalScope.launch(Dispatchers.IO) {
            if (_viewModel.userRepository.getAuthToken().isEmpty()) {
                Logger2.d("WebViewActivity checkLoginStatus no local token")

                runOnUiThread {
                    // The login page opens only when a subclass allows it and the activity is
                    // still alive, because the launch is posted after the token check.
                    if (!isFinishing && !isDestroyed && isCanJumpLoginPage()) {
                        LoginActivity.start(this@WebViewActivity, REQUEST_ID_LOGIN, source)
                    }
                }

                // The latch must be opened on this early path too, or block() below would wait
                // forever.
                conditionVariable.open()
                return@launch
            }

            Logger2.d("WebActivity checkLoginStatus token check")

            // 判断登录状态
            val result = _viewModel.userAuthManager.authenticate()
            if (!result.success) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed && isCanJumpLoginPage()) {
                        LoginActivity.start(this@WebViewActivity, REQUEST_ID_LOGIN, source)
                    }
                }
            }

            success = result.success
            conditionVariable.open()
        }

        conditionVariable.block()

        return success
    }

    open fun getReservedButtonCommand(): DelegateCommand {
        // Reads the stored click command when clicked, so a later initReservedButton changes what
        // runs. A null command does nothing.
        return DelegateCommand {
            _viewModel.reservedButtonClickCmd.get()?.apply {
                evaluateJs(this)
            }
        }
    }

    open fun getReservedButtonText(): String = ""

    open fun isReservedEnabled(): Boolean = false

    open fun isReservedButtonVisibleAfterLoading(): Boolean = false

    /**
     * Defaults to false, so checkLoginStatus never opens the login page unless a subclass
     * overrides this.
     */
    open fun isCanJumpLoginPage(): Boolean = false

    /**
     * Defaults to true, so the page always loads unless a subclass adds a condition.
     */
    open fun checkLaunchCondition(): Boolean = true

    /**
     * Runs on the UI thread after the token has been injected for request 10001.
     */
    open fun actionAfterLoginSuccess() {}

    override fun allowFloat(): Boolean = false

    override fun canJsClose(): Boolean = true

    companion object {
        /**
         * 标题栏展示
         * 为0时使用默认方式: 内部页面不展示, 外部页面展示
         */
        const val UI_FLAG_SHOW_TOP_BAR = 1 shl 0

        /**
         * Hides the close button and selects the 212 dp status bar padding in setUiFlag.
         */
        const val UI_FLAG_HIDE_CLOSE_BUTTON = 1 shl 1

        /**
         * In setUiFlag this bit only sets hasReservedButton to true.
         */
        const val UI_FLAG_TRANSPARENT_STATUS_BAR = 1 shl 2

        /**
         * Value of deadFlag that isGlobalMaintainPage treats as the maintenance page.
         */
        const val DISABLE = 1

        /**
         * Request code used to open the login page from checkLoginStatus and matched in
         * onActivityResult.
         */
        const val REQUEST_ID_LOGIN = 1

        const val REQUEST_ID_WEB = 9999

        /**
         * Of these result codes, this class itself only sets RESULT_INVALID_PARAMS and
         * RESULT_ALLOWED_GPU.
         */
        const val RESULT_INVALID_PARAMS = 1001
        const val RESULT_ALLOWED_GPU = 1002
        const val RESULT_CLOSE_PARENT_WEB = 1003
        const val RESULT_ALLOWED_WK = 1004
        const val RESULT_OPEN_HOMEPAGE = 1005

        fun Activity.openWebActivity(
            url: String,
            source: Int = -1,
            ignoreError: Boolean = false,
            uiFlag: Int = 0,
            deadFlag: Int = 0,
            needToken: Int = 0,
            extra: Map<String, String>? = null
        ) {
            // Each extra becomes a query parameter through TextFormatter.setQueryParam, except
            // keys starting with start_android_. Example: {"a":"1","start_android_x":"y"} adds
            // only a=1. The cookie extra is null, so no caller cookies are synced.
            var finalUrl = url
            extra?.forEach {
                if (!it.key.startsWith("start_android_")) {
                    finalUrl = TextFormatter.setQueryParam(finalUrl, it.key, it.value)
                }
            }

            startActivity<WebViewActivity>(
                "url" to finalUrl,
                "cookie" to null,
                "source" to source,
                "ignoreError" to ignoreError,
                "uiFlag" to uiFlag,
                "deadFlag" to deadFlag,
                "needToken" to needToken
            )
        }

        /**
         * 打开WebView，并等待结果
         */
        fun Activity.openWebActivityForResult(
            requestCode: Int,
            url: String,
            cookie: Map<String, String>,
            source: Int = -1,
            ignoreError: Boolean = false,
            needToken: Int = 0,
            extra: Map<String, String>? = null
        ) {
            // Applies the same extra-to-query rule as openWebActivity.
            var finalUrl = url
            extra?.forEach {
                if (!it.key.startsWith("start_android_")) {
                    finalUrl = TextFormatter.setQueryParam(finalUrl, it.key, it.value)
                }
            }

            // The cookie map is copied into a HashMap so it can travel as a Serializable extra.
            // uiFlag and deadFlag are not passed, so onCreate reads both as 0.
            startActivityForResult<WebViewActivity>(requestCode,
                "url" to finalUrl,
                "cookie" to HashMap(cookie),
                "source" to source,
                "ignoreError" to ignoreError,
                "needToken" to needToken
            )
        }
    }
}
