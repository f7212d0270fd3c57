/*
 * A web-view screen for play history that goes on only when the user is logged in, and then
 * reports an entry event carrying the caller's sub-source. A companion extension builds the page
 * URL with client version and supply id query parameters. It gathers the start token and source
 * into a cookie map, then starts this activity from an IO coroutine.
 */
package com.tencent.start.web

import android.app.Activity
import com.tencent.start.base.api.report.BeaconAPI
import app.base.config.StartConfig
import app.common.utils.ProcessUtil
import app.start.config.ClientConfig
import app.debug.settings.TextFormatter
import com.tencent.start.manager.UserAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class PlayHistoryActivity : WebViewActivity() {

    /**
     * Resolved lazily from Koin on first use, so reportEnterEvent is the first place it is
     * created.
     */
    private val _report: BeaconAPI by inject()
    /**
     * Stays -1 until reportEnterEvent reads the intent; a missing "sub_source" extra also gives
     * -1.
     */
    private var subSource =  -1
    override val currentPageSource: Int = 56

    /**
     * 上报进入页面事件
     */
    private fun reportEnterEvent() {
        subSource = intent.getIntExtra("sub_source",-1)
        val params = hashMapOf<String, String>()
        params["sub_source"] = subSource.toString()
        _report.reportFailure(
            29922,
            source,
            params
        )
    }

    /**
     * The superclass result is ignored, so login status alone decides the return value. The entry
     * event is reported only after login is confirmed.
     */
    override fun checkLaunchCondition(): Boolean {
        var isLogin = false
        super.checkLaunchCondition()
        // 检查登录态
        if(!checkLoginStatus()){
            return isLogin
        } else {
            isLogin = true
        }
        reportEnterEvent()
        return isLogin
    }

    companion object {

        fun Activity.openPlayHistoryActivity(source:Int = -1) {
            // The Koin lookups and the token fetch run on the IO dispatcher, off the calling
            // thread.
            GlobalScope.launch(Dispatchers.IO) {
                val clientConfig = this@openPlayHistoryActivity.getKoin().get<ClientConfig>()
                val userAuthManager = this@openPlayHistoryActivity.getKoin().get<UserAuthManager>()
                val startConfig = this@openPlayHistoryActivity.getKoin().get<StartConfig>()
                // The inner call adds client_version first, and its result gets supply_id.
                val informationUrl = TextFormatter.setQueryParam(
                    TextFormatter.setQueryParam(clientConfig.url, "client_version", ProcessUtil.getVersionName()),
                    "supply_id", startConfig.getSupplyId())
                val token = userAuthManager.getStartToken()
                val cookies = hashMapOf<String, Any>()
                cookies["start_token"] = token
                // A source left at its default reaches the page as -1, both in the cookie and in
                // the extra.
                cookies["source"] = source

                AnkoInternals.internalStartActivity(this@openPlayHistoryActivity, PlayHistoryActivity::class.java, arrayOf(
                    Pair("url", informationUrl),
                    Pair("cookie", cookies),
                    Pair("source", source)
                ))
            }
        }
    }
}
