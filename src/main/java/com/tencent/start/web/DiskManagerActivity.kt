/*
 * A web page for disk management. openDiskManagerActivity opens it on ClientConfig's diskManager
 * URL through openConfigWebPage.
 */
package com.tencent.start.web

import android.app.Activity

class DiskManagerActivity : WebViewActivity() {
    companion object {
        fun Activity.openDiskManagerActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            openConfigWebPage(DiskManagerActivity::class.java, source, paramMap) { it.diskManager }
        }
    }
}
