/*
 * Opens the internal message page in InternalMessageActivity after building its URL from client
 * config, with the app version, supply id and any caller parameters as query values. Caller keys
 * starting with start_android_ are left out. A start token and the caller's source are passed in a
 * cookie extra, and a Beacon event keyed by source follows. The work runs in a GlobalScope
 * coroutine on the IO dispatcher, so the caller is not blocked.
 */
package com.tencent.start.web

import android.app.Activity
import app.base.config.StartConfig
import app.common.utils.ProcessUtil
import com.tencent.start.base.api.report.BeaconAPI
import app.start.config.ClientConfig
import app.debug.settings.TextFormatter
import com.tencent.start.manager.UserAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.get

class InternalMessageActivity : WebViewActivity() {
    companion object {
        fun Activity.openInternalMessageActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            GlobalScope.launch(Dispatchers.IO) {
                val clientConfig = get<ClientConfig>()
                val userAuthManager = get<UserAuthManager>()
                // The reporter is resolved here with the other dependencies, before any URL or
                // token work starts.
                val reporter = get<BeaconAPI>()
                val startConfig = get<StartConfig>()
                var url = clientConfig.internalMessage
                url = TextFormatter.setQueryParam(url, "client_version", ProcessUtil.getVersionName())
                url = TextFormatter.setQueryParam(url, "supply_id", startConfig.getSupplyId())

                paramMap?.let { map ->
                    map.entries.forEach {
                        // 过滤不需要透传到前端的参数
                        if (it.key.startsWith("start_android_")) {
                            // return@forEach skips only this entry and moves to the next one, so
                            // one filtered key does not stop the rest of the parameters.
                            return@forEach
                        }

                        url = TextFormatter.setQueryParam(url, it.key, it.value)
                    }
                }

                // The token is fetched before the activity starts because the cookie map passed as
                // an extra needs it.
                val startToken = userAuthManager.fetchStartToken()
                val cookie: HashMap<String, Any?> =
                    hashMapOf("start_token" to startToken, "source" to source)
                startActivity<InternalMessageActivity>(
                    "url" to url,
                    "cookie" to cookie,
                    "source" to source,
                )

                // The event is sent after startActivity, with the caller's source as its code; the
                // default source gives -1.
                reporter.reportFailure(
                    eventId = 29301,
                    eventCode = source,
                    eventData = emptyMap()
                )
            }
        }
    }

    /**
     * Returns true, so the reserved button stays visible once the page has finished loading.
     */
    override fun isReservedButtonVisibleAfterLoading() = true

    override val currentPageSource: Int = 22
}
