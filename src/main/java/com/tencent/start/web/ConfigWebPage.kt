package com.tencent.start.web

import android.app.Activity
import app.base.config.StartConfig
import app.common.utils.ProcessUtil
import app.debug.settings.TextFormatter
import app.start.config.ClientConfig
import com.tencent.start.manager.UserAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.android.ext.android.get

/**
 * Opens a WebViewActivity page on a URL from ClientConfig, as InformationActivity does:
 * client_version and supply_id are added to the URL, then the caller's parameters except the
 * "start_android_" ones; the start token and the source go into the cookie.
 */
internal fun Activity.openConfigWebPage(
    page: Class<out WebViewActivity>,
    source: Int,
    paramMap: Map<String, String>?,
    pageUrl: (ClientConfig) -> String
) {
    GlobalScope.launch(Dispatchers.IO) {
        var url = pageUrl(get())
        url = TextFormatter.setQueryParam(url, "client_version", ProcessUtil.getVersionName())
        url = TextFormatter.setQueryParam(url, "supply_id", get<StartConfig>().getSupplyId())
        paramMap?.forEach {
            if (!it.key.startsWith("start_android_")) {
                url = TextFormatter.setQueryParam(url, it.key, it.value)
            }
        }
        val cookie: HashMap<String, Any?> =
            hashMapOf("start_token" to get<UserAuthManager>().fetchStartToken(), "source" to source)
        AnkoInternals.internalStartActivity(
            this@openConfigWebPage, page, arrayOf("url" to url, "cookie" to cookie, "source" to source)
        )
    }
}
