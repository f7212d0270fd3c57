/*
 * A web page for account logout. openAccountLogoutActivity opens it on ClientConfig's
 * accountLogout URL through openConfigWebPage.
 */
package com.tencent.start.web

import android.app.Activity

class AccountLogoutActivity : WebViewActivity() {
    companion object {
        fun Activity.openAccountLogoutActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            openConfigWebPage(AccountLogoutActivity::class.java, source, paramMap) { it.accountLogout }
        }
    }
}
