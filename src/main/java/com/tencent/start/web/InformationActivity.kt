/*
 * Builds the information page URL from client config and opens InformationActivity on it, then
 * sends a Beacon event keyed by the caller's source. The URL gets the app version, supply id and
 * any caller parameters as query values. A start token and the source travel to the page in a
 * cookie map. Everything runs in a GlobalScope coroutine on the IO dispatcher, so the call returns
 * before the page opens.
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

class InformationActivity : WebViewActivity() {
    companion object {
        fun Activity.openInformationActivity(source: Int = -1, paramMap: Map<String, String>? = null) {
            GlobalScope.launch(Dispatchers.IO) {
                val clientConfig = get<ClientConfig>()
                val userAuthManager = get<UserAuthManager>()
                val startConfig = get<StartConfig>()
                var url = clientConfig.information
                // setQueryParam returns a new string, so url is reassigned after each call.
                url = TextFormatter.setQueryParam(url, "client_version", ProcessUtil.getVersionName())
                url = TextFormatter.setQueryParam(url, "supply_id", startConfig.getSupplyId())

                paramMap?.let { map ->
                    map.entries.forEach {
                        // 过滤不需要透传到前端的参数
                        if (it.key.startsWith("start_android_")) {
                            // return@forEach skips only this entry, like continue; for example, a
                            // key start_android_x is dropped while later keys are still added.
                            return@forEach
                        }

                        url = TextFormatter.setQueryParam(url, it.key, it.value)
                    }
                }

                // The token is fetched before startActivity so that it can be placed in the cookie
                // extra next to source.
                val startToken = userAuthManager.fetchStartToken()
                val cookie: HashMap<String, Any?> =
                    hashMapOf("start_token" to startToken, "source" to source)
                startActivity<InformationActivity>(
                    "url" to url,
                    "cookie" to cookie,
                    "source" to source
                )

                // This runs after startActivity returns and uses the caller's source as the event
                // code, which is -1 when the default is used.
                get<BeaconAPI>().reportFailure(
                    eventId = 29204,
                    eventCode = source,
                    eventData = emptyMap()
                )
            }
        }
    }

    override val currentPageSource: Int = 27
}
