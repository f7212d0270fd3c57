/*
 * When run, stores the value, paired with the retain-web-view flag, under the key in the
 * activity's retainValue.
 */
package com.tencent.start.web

class PutCookieRunnable(
    private val key: String,
    private val retainWebView: Boolean,
    private val value: String,
    private val _this: WebViewActivity,
    private val base64String: String) : Runnable {

    override fun run() {
        _this.retainValue.put(key, Pair(retainWebView, value))
    }
}
