/*
 * Configures a WebView so that the app decides how each navigation, request and load error of a
 * hosted H5 page is handled. A navigation first goes to the listener's interceptUrl, then to
 * handleUrlLoading. That method checks in-app routes, then a prefix white list whose links open in
 * an external app, then a prefix black list whose links are blocked. fetchMainPageConfig fills
 * both lists: fixed entries at once, and remote entries later on a background thread. Error
 * callbacks notify the listener only when the failing URL equals pageUrl, and not while
 * ignoreError is set. The Builder or the setters should supply the activity, listener, page
 * source, URL and error flag before loading starts.
 */
package app.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tencent.midas.api.APMidasPayAPI
import com.tencent.start.ui.StartBaseActivity

import app.util.Logger2 as Logger

import app.account.LoginSession
import app.base.config.StartConfig
import app.bootstrap.CrashReporter
import app.net.dns.HttpDnsProxy
import app.route.RouteConstants
import app.route.StartRouter
import cloudapi.CloudConfigAPI

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import org.jetbrains.anko.doAsync

import org.koin.core.KoinComponent
import org.koin.core.get

import java.util.concurrent.CopyOnWriteArraySet

class PageWebViewClient: WebViewClient(), KoinComponent {

    /**
     * If interceptUrl returns true, the navigation is consumed before any route or list check
     * runs.
     */
    interface PageEventListener {
        fun onTitleReceived(title: String)

        fun onLoadFailed()

        fun interceptUrl(view: WebView, url: String): Boolean
    }

    private var activity: StartBaseActivity? = null

    private var callBack: PageEventListener? = null

    /**
     * When true, all three error callbacks log and return without calling onLoadFailed.
     */
    private var ignoreError = false

    /**
     * Compared by exact string equality, so while it is null no error ever reaches onLoadFailed.
     */
    private var pageUrl: String? = null

    /**
     * fetchMainPageConfig's worker writes to these sets while handleUrlLoading iterates them on
     * the WebView thread. Copy-on-write iteration sees a stable snapshot, and set semantics drop
     * duplicates when the config is fetched again.
     */
    private val whiteList: MutableSet<String> = CopyOnWriteArraySet()

    private val blackList: MutableSet<String> = CopyOnWriteArraySet()

    private val config: StartConfig by lazy { get< StartConfig > () }

    private val dnsProxy: CloudConfigAPI by lazy { get< CloudConfigAPI > () }

    /**
     * Unlike the lazy dependencies, this one is resolved from Koin when the object is constructed,
     * so LoginSession must already be registered when build() or the constructor runs.
     */
    private val userAccount: LoginSession = get()
    /**
     * Stays -1 unless a page source is set, and is passed as-is to StartRouter.navigate.
     */
    private var pageSource: Int = -1


    companion object {
        const val TAG = "StartWebViewClient"
    }

    /**
     * Resolved on the first intercepted request, which WebView delivers off the main thread.
     */
    private val interceptor: HttpDnsProxy by lazy {
        getKoin().get()
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // 拦截请求自定义处理
        request?.let {
            // Receives the full URL, the method and the trimmed scheme, which is empty when there
            // is none. A non-null response is served in place of the network load.
            val response = interceptor.interceptWebViewRequest(it.url.toString(), it.method, it.url?.scheme?.trim() ?: "")
            if (response != null) {
                return response
            }
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Sends the newer API path through the same checks as the string overload.
        return shouldOverrideUrlLoading(view,request?.url.toString())
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Logger.debug("StartWebViewClient onPageStarted url = ${url}")
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger.debug("StartWebViewClient onPageFinished url= ${url} ,view.title= ${view?.title}")
        // Runs on every finished load, so payment setup repeats for each page the view reaches,
        // using whatever activity was set (possibly none).
        APMidasPayAPI.h5PayInit(activity, view)
        APMidasPayAPI.setLogEnable(true)
        view?.let {
            // The title is forwarded only when the view reports a non-null one.
            it.title?.let { title ->
                callBack?.onTitleReceived(title)
            }
        }

    }

    /**
     * Legacy overload. Only a failure of the main page URL is reported; subresource failures are
     * only logged.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        Logger.error("StartWebViewClient onReceivedError errorCode=${errorCode},description=${description},failingUrl=${failingUrl}")
        if (ignoreError) {
            Logger.debug("StartWebViewClient onReceivedError ignore error")
            return
        }
        if (pageUrl == failingUrl) {
            callBack?.onLoadFailed()
        }
    }

    /**
     * Newer overload with the same rule: the request URL must equal pageUrl exactly.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Logger.error("StartWebViewClient onReceivedError request=${request?.url}")
        if (ignoreError) {
            Logger.debug("StartWebViewClient onReceivedError ignore error")
            return
        }

        if (request != null) {
            if (request.url.toString() == pageUrl) {
                callBack?.onLoadFailed()
            }
        }

    }

    /**
     * An HTTP status error is reported only for the main page, e.g. a 404 on pageUrl, not on an
     * image it loads.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        Logger.error("StartWebViewClient: onReceivedHttpError request=${request?.url}, code=${errorResponse?.statusCode}, errorResponse=${errorResponse?.reasonPhrase}")
        if (ignoreError) {
            Logger.debug("StartWebViewClient onReceivedHttpError ignore error")
            return
        }

        if (request != null) {
            if (request.url.toString() == pageUrl) {
                callBack?.onLoadFailed()
            }
        }

    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The default implementation cancels the request, so the page does not load over a failed
        // certificate; this override adds only logging.
        super.onReceivedSslError(view, handler, error)
        Logger.error("StartWebViewClient onReceivedSslError error=${error}")
    }

    private fun handleUrlLoading(url: String): Boolean {
        Logger.info("StartWebViewClient shouldOverrideUrlLoading url is $url")
        val baseUrl = RouteConstants.getBaseUrl()
        val isInnerLink = url.startsWith(baseUrl)
        //内嵌h5，内部路由
        if (isInnerLink && StartRouter.checkRoute(url)) {
            StartRouter.navigate(activity, url, pageSource)
            return true
        }

        //内嵌h5的跳转链接以下列前缀开头的调起第三方业务，例如"weixin://","alipays://","mailto://","tel://","mqqapi://","aisee://","sms://"
        if (whiteList.any { url.startsWith(it) }) {
            // A failed launch, such as no app handling the scheme, is only logged. It still
            // returns true, so the WebView never tries to load the scheme.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity?.startActivity(intent)
            } catch (e: Exception) {
                Logger.error("StartWebViewClient: in white list but startActivity error url = $url")
            }
            return true
        }

        // A blacklisted URL is logged and its loading is blocked.
        if (blackList.any { url.startsWith(it) }) {
            Logger.error("StartWebViewClient: in black list url = $url")
            return true
        }

        return false
    }

    fun setHostActivity(activity: StartBaseActivity) {
        this.activity = activity
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Logger.debug("StartWebViewClient shouldOverrideUrlLoading url = $url")
        // With no view or URL, the WebView keeps default loading.
        if (view == null || url == null || url.isEmpty()) {
            return false
        }
        if (callBack?.interceptUrl(view, url) == true) {
            return true
        }
        return handleUrlLoading(url)
    }

    fun setCallBack(callBack: PageEventListener) {
        this.callBack = callBack
    }

    fun setPageSource(pageSourceId: Int) {
        this.pageSource = pageSourceId
    }

    fun setPageUrl(url: String) {
        this.pageUrl = url
    }

    fun setIgnoreError(ignore: Boolean) {
        this.ignoreError = ignore
    }

    /**
     * Call this before loading. Until it runs both lists are empty and only the route check
     * applies. The fixed entries are added synchronously and the remote ones later.
     */
    fun fetchMainPageConfig() {
        whiteList.apply {
            if (config.isTestEnv()) {
                add("test.portal.example")
            } else {
                add("portal.example")
            }
            add("weixin://")
            add("alipays://")
            add("mailto://")
            add("tel://")
            add("mqqapi://")
            add("aisee://")
            add("sms://")
        }
        // Runs the fetch off the calling thread, with 3000 ms limits passed for both timeouts.
        // Remote entries affect only navigations that happen after this block finishes.
        doAsync {
            val result = dnsProxy.getCfgString("android-phone-inside-navigate-h5-host", userAccount.getId(), null, 3000L, 3000L)
            result?.let { res ->
                val r = res.runCatching {

                    val navConfig = Json.parseToJsonElement(this)
                    val tmpWhiteList = navConfig.jsonObject["white"]?.jsonArray
                    tmpWhiteList?.forEach {
                        whiteList.add(it.jsonPrimitive.content)
                    }
                    val tmpBlackList = navConfig.jsonObject["black"]?.jsonArray
                    tmpBlackList?.forEach {
                        blackList.add(it.jsonPrimitive.content)
                    }

                }
                // A failure is logged and reported to crash reporting, while the fixed entries
                // stay in place.
                r.onFailure {
                    Logger.exception(it, "Error when fetchMainPageConfig ${it.message}")
                    CrashReporter.reportException(it)
                }
            }

        }
    }


    /**
     * Collects optional settings. Only the non-null ones are applied, so unset fields keep the
     * client defaults: pageSource -1, ignoreError false, no activity.
     */
    class Builder(

    ) {
        var activity: StartBaseActivity? = null
        var callBack: PageEventListener? = null

        var pageSource: Int? = null

        var ignoreError: Boolean? = null

        var pageUrl: String? = null

        fun withHostActivity(activity: StartBaseActivity): Builder {
            this.activity = activity
            return this
        }

        fun withCallBack(callBack: PageEventListener): Builder {
            this.callBack = callBack
            return this
        }

        fun withPageSource(pageSource: Int): Builder {
            this.pageSource = pageSource
            return this
        }

        fun withIgnoreError(ignore: Boolean): Builder {
            this.ignoreError = ignore
            return this
        }

        fun withPageUrl(url: String): Builder{
            this.pageUrl = url
            return this
        }

        /**
         * Does not call fetchMainPageConfig; the caller must still call it to fill the lists.
         */
        fun build(): PageWebViewClient {
            return PageWebViewClient().also { client ->
                activity?.let {
                    client.setHostActivity(it)
                }
                callBack?.let {
                    client.setCallBack(it)
                }
                pageSource?.let {
                    client.setPageSource(it)
                }
                ignoreError?.let {
                    client.setIgnoreError(it)
                }
                pageUrl?.let {
                    client.setPageUrl(it)
                }
            }

        }
    }
}
