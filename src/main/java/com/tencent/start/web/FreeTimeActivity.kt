/*
 * A web page for free time. openFreeTimeActivity opens it on ClientConfig's freeTime URL through
 * openConfigWebPage.
 */
package com.tencent.start.web

import android.app.Activity

class FreeTimeActivity : WebViewActivity() {
    companion object {
        fun Activity.openFreeTimeActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            openConfigWebPage(FreeTimeActivity::class.java, source, paramMap) { it.freeTime }
        }
    }
}
