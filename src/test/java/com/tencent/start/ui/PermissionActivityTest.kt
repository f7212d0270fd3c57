/*
 * Drives the permission page under Robolectric: a WebKoin context is started, the activity is
 * built through its whole lifecycle, two of its labelled controls are clicked in turn, and the
 * started intent and the page's finishing state are checked. WebKoin is stopped after each test.
 * findText walks the view tree depth-first and returns the first TextView whose text equals the
 * label exactly.
 */
package com.tencent.start.ui

import android.app.Application
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.codes.map.PlayTestSupport
import com.tencent.start.web.WebKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission page's "去开启" (the overlay state) opens the overlay setting, its "返回" closes the page. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class PermissionActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so a context started at the top of one test is not still running when
     * the next one starts.
     */
    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun controlsDoWhatTheyRead() {
        WebKoin(app)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // The condition holds at once, so this only gives waitFor one pass before the screenshot
        // is taken.
        PlayTestSupport.waitFor { true }
        com.tencent.start.web.ScreenShot.save(activity.window.decorView, "permission")
        findText(activity.window.decorView, "去开启")!!.performClick()
        // The click has to start the settings screen for a result: if it used a plain start, this
        // would be null and the next line would throw.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.intent.action)
        // The data URI carries this app's package, so the system screen opens on this app's own
        // entry.
        assertEquals("package:" + app.packageName, next.intent.dataString)
        PlayTestSupport.findButton(activity.window.decorView, "返回")!!.performClick()
        assertTrue(activity.isFinishing)
    }

    private fun findText(view: View, text: String): TextView? {
        // contentEquals compares characters, so a styled CharSequence matches the plain String;
        // partial matches do not count.
        if (view is TextView && text.contentEquals(view.text)) return view
        // Children are searched in index order, so the first match depth-first wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
