/*
 * A web page for coins. openCoinsActivity opens it on ClientConfig's coins URL through
 * openConfigWebPage.
 */
package com.tencent.start.web

import android.app.Activity

class CoinsActivity : WebViewActivity() {
    companion object {
        fun Activity.openCoinsActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            openConfigWebPage(CoinsActivity::class.java, source, paramMap) { it.coins }
        }
    }
}
