/*
 * Captures the navigation-bar settings at construction and, when run, passes them unchanged to the
 * activity's initWelfareNavButton, so the call happens on whichever thread runs this runnable.
 */
package com.tencent.start.web

class WebViewLoadRunnable(
    private val navBarShow: Boolean,
    private val navBarBgColor: String,
    private val navBarHeight: Int,
    private val navBarTranslucent: Int,
    private val navBarStatusBarStyle: Int,
    private val linkRelaAlpha: Float,
    private val linkURL: String,
    private val _this: WebViewActivity,
    private val base64String: String
) : Runnable {

    override fun run() {
        _this.initWelfareNavButton(
            navBarShow,
            navBarBgColor,
            navBarHeight,
            navBarTranslucent,
            navBarStatusBarStyle,
            linkRelaAlpha,
            linkURL)
    }
}
