/*
 * Opens SceneDialogActivity the way the router does: WebKoin is started, a host page is built,
 * StartRouter navigates it to the /dialog route with a scene, and the intent it starts is used to
 * build the popup page. Each WebKoin.await block below returns null until its condition holds.
 * Each test starts its own context in open, and tearDown stops it.
 */
package com.tencent.start.ui

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.codes.map.PlayTestSupport
import app.route.RouteConstants
import app.route.StartRouter
import com.tencent.start.R
import com.tencent.start.web.WebKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * SceneDialogActivity (route /dialog) asks StartAPI (the native stand-in answers) for a scene's popups and
 * shows them through GamePopupWindow, closing when the last is closed; an empty list shows route_fail and closes.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SceneDialogActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    /** A page follows the /dialog route for [scene]; the popup page it starts is created. */
    private fun open(scene: String): SceneDialogActivity {
        // Started per call to open, and stopped after each test by tearDown.
        WebKoin(app)
        val host = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
        // Going through the router, rather than building the intent by hand, means the page gets
        // whatever the route parsing puts into it.
        StartRouter.navigate(host, RouteConstants.buildUrl("/dialog?scene=$scene"), 20, false)
        // Null until navigate has actually started a page.
        val intent = WebKoin.await { shadowOf(host).nextStartedActivity }
        return Robolectric.buildActivity(SceneDialogActivity::class.java, intent).setup().get()
    }

    @Test
    fun scenePopupShowsAndClosingItFinishes() {
        val activity = open("phone_notice")
        // takeIf skips a latest dialog that has already been dismissed.
        val dialog = WebKoin.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        PlayTestSupport.waitFor { true }
        com.tencent.start.web.ScreenShot.save(dialog.window!!.decorView, "scene-popup")
        // The title and close label come from the popup data returned for the phone_notice scene.
        assertEquals("Notice", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("关闭", dialog.findViewById<TextView>(R.id.btn_close)!!.text.toString())
        dialog.findViewById<View>(R.id.btn_close)!!.performClick()
        // Closing the only popup is what makes the page finish. The await ends once isFinishing is
        // true.
        WebKoin.await { if (activity.isFinishing) true else null }
    }

    @Test
    fun emptyPopupListShowsRouteFailAndFinishes() {
        val activity = open("home")
        // The page is expected to finish first. Its toast is then looked up by the "message" tag,
        // still inside its content view.
        WebKoin.await { if (activity.isFinishing) true else null }
        val toast = WebKoin.await { activity.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<TextView>("message") }
        assertEquals(app.getString(R.string.route_fail), toast.text.toString())
    }
}
