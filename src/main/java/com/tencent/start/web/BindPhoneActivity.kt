/*
 * A web page for binding a phone number. openBindPhoneActivity opens it on ClientConfig's
 * bindPhone URL through openConfigWebPage.
 */
package com.tencent.start.web

import android.app.Activity

class BindPhoneActivity : WebViewActivity() {
    companion object {
        fun Activity.openBindPhoneActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            openConfigWebPage(BindPhoneActivity::class.java, source, paramMap) { it.bindPhone }
        }
    }
}
