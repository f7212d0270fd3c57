/*
 * Forwards title, progress and file-chooser events to an IStartWebChromeClient callback and
 * replaces the WebView's JavaScript alert and confirm dialogs with the app's own dialogs on the
 * attached activity. Activity, callback, WebView and url are all optional and set after
 * construction, usually through Builder. Each handler that needs one of them either does nothing
 * or cancels the JavaScript result when it is missing. A boolean preference injected through Koin
 * decides whether console messages are logged. Closing the window finishes the activity, and a
 * reload loads the stored url again.
 */
package app.web

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.config.LayoutIds
import app.config.StringRes
import app.config.StyleRes
import app.dialog.DialogPriority
import app.util.Logger2
import app.prefs.PreferenceStore
import app.toast.CustomAlertBuilder
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.start.common.view.StartWebView
import com.tencent.start.ui.StartBaseActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class StartWebChromeClient : StartWebView.BaseWebChromeClient(), KoinComponent {

    /**
     * Receives the forwarded events after their null arguments have been filtered out, except for
     * the file chooser, whose arguments are passed through as they came.
     */
    interface IStartWebChromeClient {

        fun onReceivedTitle2(view: WebView, title: String)
        fun onProgressChanged2(view: WebView, newProgress: Int)
        fun onShowFileChooser2(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean

    }

    class Builder {
        private var activity: StartBaseActivity? = null
        private var callBack: IStartWebChromeClient? = null
        private var webView: WebView? = null
        fun setActivity(activity: StartBaseActivity) = apply { this.activity = activity }
        fun setCallBack(callBack: IStartWebChromeClient) = apply { this.callBack = callBack }
        fun setWebView(webView: WebView) = apply { this.webView = webView }
        private var url: String? = null
        fun setUrl(url: String) = apply { this.url = url }
        /**
         * Only values that were set reach the client; any unset field leaves the matching property
         * null.
         */
        fun build(): StartWebChromeClient = StartWebChromeClient().also {
            activity?.let(it::setActivity)
            callBack?.let(it::setCallback)
            webView?.let(it::setWebView2)
            url?.let(it::setUrl)
        }
    }

    /**
     * Resolved on first access, which happens the first time a console message arrives.
     */
    private val storage: Lazy<PreferenceStore> = inject()
    private var callback: IStartWebChromeClient? = null
    private var webView: WebView? = null
    private var url: String? = null
    private var activity: StartBaseActivity? = null

    /**
     * A null view is dropped before logging, so the callback always gets a non-null WebView.
     */
    override fun onProgressChanged(view: WebView?, progress: Int) {
        if (view == null) {
            return
        }
        Logger2.debug("StartWebChromeClient: newProgress " + progress)
        this@StartWebChromeClient.callback?.onProgressChanged2(view, progress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (view == null || title == null) {
            return
        }
        Logger2.info("StartWebChromeClient onReceivedTitle $title")
        this@StartWebChromeClient.callback?.onReceivedTitle2(view, title)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Console text is logged only while the "web_view_debug" preference is true, and
        // runCatching swallows any exception from reading or logging it. The super result is
        // returned either way.
        if (storage.value.getBoolean("web_view_debug", false) && consoleMessage != null) {
            runCatching {
                Logger2.info("StartWebChromeClient onConsoleMessage ${consoleMessage.message()}")
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        Logger2.debug("StartWebChromeClient: onJsAlert $message")
        // The Midas payment hook sees every alert first; when it returns 0, the result is
        // cancelled and the app dialog is skipped.
        if (APMidasPayAPI.h5PayHook(activity, view, url, message, result) == 0) {
            result?.cancel()
            return true
        }
        if (message != null && result != null) {
            // Without an activity the result is cancelled at once, so the page's alert call
            // returns instead of waiting.
            activity?.let { activity ->
                CustomAlertBuilder(
                    activity, LayoutIds.layout_alert, StyleRes.MainDialogTheme,
                    activity.startDialogManager, DialogPriority.TWO
                ).apply {
                    setMessage(message)
                    setFirst(StringRes.ok)
                    onFirstButton { result.confirm() }
                    build().show()
                }
            } ?: result.cancel()
        }
        // Always true, so WebView never shows its default dialog. The result is settled by a
        // dialog button, or cancelled when no activity is set.
        return true
    }

    override fun onJsConfirm(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        Logger2.debug("StartWebChromeClient: onJsConfirm $message")
        // Cancel maps to result.cancel(), so JavaScript confirm() sees false, and OK maps to
        // result.confirm(), giving true; with no activity the answer is false.
        if (message != null && result != null) {
            activity?.let { activity ->
                CustomAlertBuilder(
                    activity, LayoutIds.layout_alert, StyleRes.MainDialogTheme,
                    activity.startDialogManager, DialogPriority.TWO
                ).apply {
                    setMessage(message)
                    setFirst(StringRes.cancel)
                    setSecond(StringRes.ok)
                    onFirstButton { result.cancel() }
                    onSecondButton { result.confirm() }
                    build().show()
                }
            } ?: result.cancel()
        }
        // Always true, so the WebView never shows its own confirm dialog even when the message or
        // result is null.
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // With no callback this returns false, telling the WebView that no chooser was opened for
        // filePathCallback.
        return callback?.onShowFileChooser2(webView, filePathCallback, fileChooserParams) ?: false
    }

    override fun onCloseWindow(window: WebView?) {
        Logger2.info( "StartWebChromeClient: onCloseWindow")
        // Closing the window ends the whole activity, not just the WebView.
        activity?.finish()
    }

    override fun onReload() {
        // Loads the url given at setup, not necessarily the page on screen; nothing happens if url
        // or webView is unset.
        Logger2.info("StartWebChromeClient: onReload $url")
        url?.let{
            webView?.loadUrl(it)
        }
    }

    fun setCallback(callback: IStartWebChromeClient) {
        this.callback = callback
    }

    fun setWebView2(webView: WebView) {
        this.webView = webView
    }

    fun setActivity(activity: StartBaseActivity) {
        this.activity = activity
    }

    fun setUrl(url: String) {
        this.url = url
    }

}
