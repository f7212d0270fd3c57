/*
 * A WebView that configures its own settings when constructed: zoom, wide viewport, JavaScript, a
 * user agent taken from StartCGSettings, and a cache mode chosen from the current connectivity. It
 * records whichever chrome client is set on it. It installs BaseWebChromeClient, which refuses
 * geolocation and loads requested new windows into this same view.
 */
package com.tencent.start.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Message
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.start.base.common.utils.NetworkUtils
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.sdk.StartCGSettings

@SuppressLint("SetJavaScriptEnabled")
class StartWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android")
) : WebView(context, attrs, defStyleAttr) {

    private var webChromeClient: WebChromeClient? = null

    /**
     * Assigned at the start of init because configureCache reads it; reading it before that
     * assignment throws.
     */
    private lateinit var context: Context
    private val _settings: IStartCGSettings = StartCGSettings()

    init {
        this.context = context
        _settings.run {
            settings.run {
                allowFileAccess = false
                setSupportZoom(true)
                loadWithOverviewMode = true
                useWideViewPort = true
                defaultTextEncodingName = "utf-8"
                loadsImagesAutomatically = true
                javaScriptEnabled = true
                // startSDKHttpUA is read from the IStartCGSettings receiver of the outer run
                // block.
                userAgentString = startSDKHttpUA
                setSupportMultipleWindows(true)
                textZoom = 100
                configureCache(this)
                // Runs after setSupportMultipleWindows(true) above, so the final setting is false.
                configureWindows(this)
            }
        }

        setWebChromeClient(BaseWebChromeClient())
        setWebViewClient(WebViewClient())
    }

    private fun configureWindows(settings: WebSettings) {
        settings.setSupportMultipleWindows(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
    }

    private fun configureCache(settings: WebSettings) {
        // Connectivity is checked only once, at construction. Offline, cached content is used even
        // if it is stale; online, normal cache rules apply.
        if (NetworkUtils.isNetConnected(context)) {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        // The app's cache directory becomes the app cache path.
        val dir = context.cacheDir
        val cacheDirPath = dir.absolutePath
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(cacheDirPath)
    }

    /**
     * The client is kept in webChromeClient as well as passed to WebView, and this includes the
     * BaseWebChromeClient installed in init.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        super.setWebChromeClient(client)
        webChromeClient = client
    }


    open class BaseWebChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt()
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // Answers with allow false and retain false, so the origin is refused now and will be
            // asked about again on its next request.
            callback.invoke(origin, false, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            userGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // Instead of creating a new WebView, the transport is given the requesting view itself
            // and the message is sent, so the new window's content loads into this view. Returning
            // true reports the window as created.
            val webViewTransport = resultMsg.obj as WebView.WebViewTransport
            webViewTransport.webView = view
            resultMsg.sendToTarget()
            return true
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap) {
            super.onReceivedIcon(view, icon)
        }

        @JavascriptInterface
        open fun onReload() {

        }
    }

}
