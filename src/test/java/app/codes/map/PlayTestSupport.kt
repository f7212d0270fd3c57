package app.codes.map

import org.koin.core.context.KoinContextHandler
import android.content.Context
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.manager.AuthTestSupport
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.StartSDK
import com.tencent.start.sdk.listener.CGInitParam
import com.tencent.start.sdk.listener.CGInitResultListener
import kotlinx.coroutines.runBlocking

/** The VM-state objects as the app wires them, with a user signed in (so requests carry a token). */
class PlayTestSupport(context: Context) {
    val storage: StorageAPI = KoinContextHandler.get().get()
    val api: StartAPI = KoinContextHandler.get().get()
    val auth: UserAuthManager = KoinContextHandler.get().get()

    /** The engine as the start-up pipeline leaves it in a new process (the SDK singleton outlives a test). */
    fun startEngine(context: Context): PlayTestSupport {
        StartSDK.unInit()
        api.initSdk(context, CGInitParam.Builder(0, "test", 1).build(), object : CGInitResultListener {
            override fun onError(module: Int, errorCode: Int, subCode: Int) = Unit
            override fun onSuccess() = Unit
        })
        return this
    }

    /** Out of the stand-in's queue, so a launch goes straight to the game, with the user's VM loaded as the app knows it. */
    fun leaveQueueWithVm(): app.codes.map.VmStateManager {
        api.quitGameQueue(auth.fetchToken(), "q", object : com.tencent.start.sdk.listener.CGQuitGameQueueListener {
            override fun onError(retCode: Int, errCode: Int, subErrCode: Int) = Unit
            override fun onSuccess(info: String?) = Unit
        })
        val vm = KoinContextHandler.get().get<VmStateManager>()
        vm.loadVmInfo(force = true)
        org.junit.Assert.assertTrue(waitFor { vm.getVmData()?.vmId == "vm-1" })
        return vm
    }

    /** README start's engine, a QQ user and the VM, then Home's "启动云电脑" through the launch page to the play page it opens, on screen. */
    fun openPlay(context: Context): org.robolectric.android.controller.ActivityController<com.tencent.start.ui.PlayActivity> {
        startEngine(context).signIn().leaveQueueWithVm()
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        val home = org.robolectric.Robolectric.buildActivity(com.tencent.start.ui.MainActivity::class.java).setup()
        val main = home.get()
        var next: android.content.Intent? = null
        check(waitFor {
            // a launch within 3 s of the last is dropped, a tap within 500 ms of the last too: the taps go on, apart in time
            org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
            findButton(main.window.decorView, main.getString(com.tencent.start.R.string.vm_card_start))?.performClick()
            next = org.robolectric.Shadows.shadowOf(application).nextStartedActivity
            next?.component?.className == com.tencent.start.ui.LaunchActivity::class.java.name
        }) { "no launch page; open: ${app.upgrade.activity.ActivityStack.activities}" }
        val launch = org.robolectric.Robolectric.buildActivity(com.tencent.start.ui.LaunchActivity::class.java, next).setup()
        check(waitFor {
            next = org.robolectric.Shadows.shadowOf(application).nextStartedActivity
            next?.component?.className == com.tencent.start.ui.PlayActivity::class.java.name
        }) { "no play page" }
        // the launch page has finished and the home page is behind the game: both go as the system lets them
        launch.pause().stop().destroy()
        home.pause().stop().destroy()
        return org.robolectric.Robolectric.buildActivity(com.tencent.start.ui.PlayActivity::class.java, next).setup().windowFocusChanged(true)
    }

    /** A QQ sign-in through the app's QQ provider (a guest counts as signed out and may not launch). */
    fun signIn(): PlayTestSupport {
        runBlocking { auth.authenticate(AuthTestSupport.qqLogin(org.robolectric.RuntimeEnvironment.getApplication())) }
        return this
    }

    companion object {
        /** The button showing [text] in the view tree under [view], or null. */
        fun findButton(view: android.view.View, text: String): android.widget.Button? {
            if (view is android.widget.Button && text.contentEquals(view.text)) return view
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) findButton(view.getChildAt(i), text)?.let { return it }
            }
            return null
        }

        /** Waits (main looper idled) until the condition holds, at most 20 s (the build machine may be busy). */
        fun waitFor(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 20000
            while (System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                if (condition()) return true
                Thread.sleep(10)
            }
            return condition()
        }

        /** A finger drags through the window of [root] from one point to another, slowly, and rests before lifting (no fling). */
        fun drag(root: android.view.View, x0: Float, y0: Float, x1: Float, y1: Float) {
            val t = android.os.SystemClock.uptimeMillis()
            val at = { time: Long, action: Int, x: Float, y: Float -> root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + time, action, x, y, 0)) }
            at(0, android.view.MotionEvent.ACTION_DOWN, x0, y0)
            for (i in 1..10) at(i * 50L, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10)
            at(1500, android.view.MotionEvent.ACTION_MOVE, x1, y1)
            at(1600, android.view.MotionEvent.ACTION_UP, x1, y1)
            org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }
}
