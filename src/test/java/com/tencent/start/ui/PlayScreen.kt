package com.tencent.start.ui

import android.content.Intent
import android.os.Bundle
import app.codes.map.PlayTestSupport
import com.tencent.start.sdk.listener.CGGameStatusListener
import com.tencent.start.sdk.listener.CGInitParam
import com.tencent.start.sdk.listener.CGInitResultListener
import com.tencent.start.sdk.listener.CGStartGameParam
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** A QQ user signed in, a game session started as LaunchViewModel starts it, and the play page opened on it. */
class PlayScreen(gameId: String = "1001") {
    val support = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
    val controller: ActivityController<PlayActivity>
    val activity: PlayActivity get() = controller.get()

    init {
        // the SDK as the splash page's AppInitManager starts it
        var sdkReady = false
        support.api.initSdk(RuntimeEnvironment.getApplication(), CGInitParam.Builder(0, "test", 3).build(), object : CGInitResultListener {
            override fun onSuccess() { sdkReady = true }
            override fun onError(module: Int, errorCode: Int, subCode: Int) = Unit
        })
        check(PlayTestSupport.waitFor { sdkReady })
        val token = runBlocking { support.auth.getToken() }
        val param = CGStartGameParam.Builder(support.api.userId, gameId, "", "{}", token).build()
        var instanceId = ""
        check(support.api.startGame(param, CGGameStatusListener { status, extra ->
            if (status == 21) instanceId = JSONObject(extra).optString("instanceId")
        }))
        check(PlayTestSupport.waitFor { instanceId.isNotEmpty() })
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayActivity::class.java)
            .putExtra("gameId", gameId).putExtra("vmId", "vm-1")
            .putExtra("sessionId", instanceId).putExtra("playOptions", Bundle())
        // the page on screen with the window focused, as a user sees it
        controller = Robolectric.buildActivity(PlayActivity::class.java, intent).setup().windowFocusChanged(true)
    }
}
