/*
 * Loads the activity's current URL into its web view when one exists.
 */
package com.tencent.start.web

class LoadUrlAndSetCookieCoroutine(private val _this: WebViewActivity) : () -> Unit {

    override fun invoke() {
        _this._webView?.loadUrl(_this._url)
    }

}
