package com.tencent.start.ui

import android.content.Intent
import app.codes.map.PlayTestSupport
import app.login.qq.QqLoginStub
import app.qq.LoginCallback
import app.qq.LoginType
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.sdk.listener.CGQuitGameQueueListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 13 jobs 1 and 3: a launch intent starts the session through the native stand-in, the
 * launch page opens PlayActivity with the session, and leaving the game stops it with its reason.
 * Needs the app's Koin (StartApplicationProxy with StartModules).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchToPlayTest {
    @Test
    fun launchOpensPlayAndBackStopsTheGame() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get().koin
        val auth = koin.get<UserAuthManager>()
        var login: LoginResult? = null
        QqLoginStub().apply {
            setLoginCallback(object : LoginCallback {
                override fun onError(type: LoginType, exception: Exception) = Unit
                override fun onCancel() = Unit
                override fun onComplete(result: LoginResult) { login = result }
            })
            attach(null)
        }
        runBlocking { auth.authenticate(login!!) }
        // out of the stand-in's queue, so the launch goes straight to the game
        koin.get<StartAPI>().quitGameQueue(auth.fetchToken(), "q", object : CGQuitGameQueueListener {
            override fun onError(retCode: Int, errCode: Int, subErrCode: Int) = Unit
            override fun onSuccess(info: String?) = Unit
        })

        val launch = Robolectric.buildActivity(LaunchActivity::class.java,
            Intent(app, LaunchActivity::class.java).putExtra("gameId", "980000").putExtra("vmId", "vm-1")).setup().get()
        var play: Intent? = null
        assertTrue(PlayTestSupport.waitFor {
            play = shadowOf(app).nextStartedActivity
            play?.component?.className == PlayActivity::class.java.name
        })
        assertEquals("980000", play!!.getStringExtra("gameId"))
        assertTrue(play!!.getStringExtra("sessionId")!!.isNotEmpty())
        assertTrue(launch.isFinishing)

        val activity = Robolectric.buildActivity(PlayActivity::class.java, play).setup().get()
        assertTrue(PlayTestSupport.waitFor { !activity.sideMenuViewModel.gameLaunching.get() })
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowStartNativeManager.inputCalls().any { it.startsWith("nativeStopGame") })
    }
}
