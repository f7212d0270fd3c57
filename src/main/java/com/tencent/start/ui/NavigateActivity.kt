/*
 * Receives a deep-link URI on create or on a new intent, forwards it, and finishes itself on every
 * path. When the SDK is initialized and a MainActivity is on the stack, the URI decides what
 * happens. "/open" just closes. A PlayActivity on the stack aborts with a toast. "/home" goes
 * through StartRouter. A route that needs login, with no user logged in, shows a toast. Anything
 * else opens MainActivity with the URI. In every other case it starts SplashActivity with source
 * 20, the URI unless its path is "/open", and a skipSplashAd value.
 */
package com.tencent.start.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.start.R
import com.tencent.start.base.api.game.StartAPI
import app.upgrade.activity.ActivityStack
import app.route.StartRouter
import com.tencent.start.viewmodel.NavigateViewModel
import com.orhanobut.logger.Logger
import java.io.Serializable
import org.jetbrains.anko.intentFor
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.tencent.start.common.extension.startToast

class NavigateActivity : StartBaseActivity() {

    override val _viewModel: NavigateViewModel by viewModel()
    private val _api: StartAPI = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        Logger.i("NavigateActivity onCreate $uri")
        navigate(uri)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val uri = intent?.data
        Logger.i("NavigateActivity onNewIntent $uri")
        navigate(uri)
    }

    /**
     * A null URI finishes at once without starting any other activity.
     */
    private fun navigate(uri: Uri?) {
        if (null == uri) {
            finish()
            return
        }
        // 检查SDK是否已初始化，在没有初始化的情况下，先跳转到SplashActivity
        val activities = ActivityStack.activities
        Logger.i("NavigateActivity api.isInit ${_api.isSDKInit} activities [${activities.joinToString { it.toString() }}]")

        // 1. 如果已经初始化完成，且在栈中发现已经有MainActivity了
        //     1.1 如果是打开APP，则直接finish了，用户能看到MainActivity
        //     1.2 如果栈中已经有PlayActivity，则不做跳转
        //     1.3 如果是其他Scheme，则交给路由或MainActivity处理
        // 2. 否则打开SplashActivity
        if (_api.isSDKInit && activities.any { it is MainActivity }){
            if (uri.path == "/open") {
                finish()
                return
            }
            if (activities.any { it is PlayActivity }) {
                startToast(R.string.navigate_abort)
                finish()
                return
            }
            if (uri.path == "/home") {
                // 20 is the same source value that is put into the MainActivity and SplashActivity
                // intents below.
                StartRouter.navigate(this, uri.toString(), 20, true)
            } else if (StartRouter.checkRouteNeedLogin(uri) && !_viewModel.loginModel().isLoggedIn()) {
                startToast(R.string.toast_login_first)
            } else {
                val mainIntent = intentFor<MainActivity>()
                mainIntent.putExtra("source", 20)
                mainIntent.putExtra("no_pop_dialog", true)
                mainIntent.data = uri

                startActivity(mainIntent)
            }
            finish()
            return
        }

        val splashIntent = intentFor<SplashActivity>()
        splashIntent.putExtra("source", 20)
        Logger.i("NavigateActivity, navigation uri is $uri")
        if (uri.path != "/open") {
            splashIntent.putExtra("no_pop_dialog", true)
            splashIntent.data = uri
        }
        // 本Activity只作为中转，把特定的参数传递到SplashActivity中来，控制是否展示闪屏广告
        val skipSplashAd: Serializable = uri.getQueryParameter("skipSplashAd").let { if (it == null) java.lang.Boolean.FALSE else it }
        Logger.i("NavigateActivity, navigation  skipSplashAd $skipSplashAd")
        splashIntent.putExtra("skipSplashAd", skipSplashAd)

        startActivity(splashIntent)
        finish()
    }
}
