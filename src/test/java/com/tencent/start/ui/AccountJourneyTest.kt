package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.qq.LoginType
import app.ui.binding.FragmentMineBinding
import com.tencent.start.AppStartTest
import com.tencent.start.R
import com.tencent.start.base.data.UserRepository
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.StartSDK
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.web.AccountLogoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.atomic.AtomicReference

/**
 * From the README start: a guest restarts as the same guest; the guest counts as signed out, so the
 * mine page's avatar opens the login page, where the user signs in with WeChat by tapping its button
 * (the WeChat stand-in answers through the app's WeChat entry); the user restarts as the same user,
 * in the settings every row can be scrolled to, account security's logout page loads from the local
 * server without a crash, logging out leaves none of the account's assets on Home and Mine, and
 * signing in again shows the new account's at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJourneyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val crash = AtomicReference<Throwable>()

    @Test
    fun guestRestartWeChatSignInRestartLogoutPageAndLogout() {
        val server = AppStartTest.localServer()
        try {
            catchCrashes()
            var main = AppStartTest.startToMain() as MainActivity
            val guest = userId()
            assertTrue(guest.isNotEmpty())
            main = restart()
            assertTrue(waitFor { userId() == guest })

            // WeChat sign-in from the mine page's avatar: without WeChat the toast names it; then WeChat is installed
            val login = wxLoginFromMine(main)
            assertTrue(waitFor { login.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<TextView>("message")?.text?.toString() == "未安装微信" })
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "com.tencent.mm.ui.LauncherUI" } })
            login.findViewById<View>(R.id.btn_wx_login)!!.performClick()
            open(started("com.tencent.start.wxapi.WXEntryActivity"))
            assertTrue(waitFor { login.isFinishing })
            assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).resultCode)
            val user = userId()
            assertNotEquals(guest, user)

            // A restart keeps the WeChat user; in the settings the last row is reached by scrolling; account security opens the logout page on the local server
            main = restart()
            assertTrue(waitFor { userId() == user })
            assertEquals(LoginType.WX_CODE, KoinContextHandler.get().get<UserAuthManager>().loginType)
            tap(main, main.getString(R.string.title_me))
            tap(main, "设置")
            val settings = open(started(SettingsActivity::class.java.name))
            val lastRow = settings.findViewById<View>(R.id.settings_traffic_month)!!
            swipeUp(generateSequence(lastRow.parent) { it.parent }.filterIsInstance<ScrollView>().first())
            assertTrue(lastRow.getGlobalVisibleRect(Rect()))
            tap(settings, "账号与安全")
            val security = open(started(AccountSecurityActivity::class.java.name))
            tap(security, "注销账号")
            val page = open(started(AccountLogoutActivity::class.java.name))
            val web = views(page.window.decorView).filterIsInstance<WebView>().first()
            assertTrue(waitFor { shadowOf(web).lastLoadedUrl?.startsWith(server.url("/accountLogout").toString()) == true })

            // The logout row signs out: Home and Mine show none of the account's coins (120 in the stand-in's record)
            val shown = { views(main.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "120" } }
            assertTrue(waitFor { shown() })
            tap(settings, "退出登录")
            assertTrue(settings.isFinishing)
            assertTrue(waitFor { !shown() })
            tap(main, main.getString(R.string.title_main))
            assertTrue(waitFor { main.findViewById<TextView>(R.id.home_coin_count)?.text.toString() == "0" })

            // Signing in again from the mine page's avatar shows the new account's coins at once
            val again = wxLoginFromMine(main)
            open(started("com.tencent.start.wxapi.WXEntryActivity"))
            assertTrue(waitFor { again.isFinishing })
            assertTrue(waitFor { shown() })
            assertNull(crash.get())
        } finally {
            server.shutdown()
        }
    }

    /** Mine's avatar opens the login page; the terms agreed, its WeChat button is tapped; the login page. */
    private fun wxLoginFromMine(main: MainActivity): Activity {
        tap(main, main.getString(R.string.title_me))
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        DataBindingUtil.getBinding<FragmentMineBinding>(mine.requireView())!!.avatarImage.performClick()
        val login = open(started(LoginActivity::class.java.name))
        login.findViewById<View>(R.id.check_protocol)!!.performClick()
        login.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        return login
    }

    /** A crash on any thread fails the test (the app's own handler would end the JVM). */
    private fun catchCrashes() = Thread.setDefaultUncaughtExceptionHandler { _, error -> crash.compareAndSet(null, error) }

    private fun userId(): String = KoinContextHandler.get().get<UserRepository>().id

    /** A new process: the engine and its server-side session start over, the Application is created again, then the README start. */
    private fun restart(): MainActivity {
        StartSDK.unInit()
        ShadowStartNativeManager.reset()
        app.onCreate()
        catchCrashes()
        return AppStartTest.startToMain() as MainActivity
    }

    /** The next activity started with this component (earlier ones are dropped). */
    private fun started(name: String): Intent {
        var found: Intent? = null
        assertTrue(waitFor {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == name }
            found != null
        })
        return found!!
    }

    /** The activity the system would start for the intent (an alias opens its target). */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** A finger drawn from the bottom of the view to well above its top. */
    private fun swipeUp(view: View) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to view.height - 10f, MotionEvent.ACTION_MOVE to view.height - 50f,
            MotionEvent.ACTION_MOVE to -2f * view.height, MotionEvent.ACTION_UP to -2f * view.height)
            .forEachIndexed { i, (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, 10f, y, 0)) }
        ShadowLooper.idleMainLooper()
    }

    private fun views(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** A tap on the words shown: the touch goes to the nearest clickable view under them. */
    private fun tap(activity: Activity, text: String) {
        var label: View? = null
        assertTrue(waitFor {
            label = views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            label != null
        })
        generateSequence(label) { it.parent as? View }.first { it.isClickable }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
