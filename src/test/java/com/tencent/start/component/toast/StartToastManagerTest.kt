/*
 * Drives the activity's toast manager under Robolectric's paused main looper and reads the text on
 * screen from the content view's TextView tagged "message" after each step of looper time. The
 * ordering test queues toasts while one is on screen, then steps the looper by each toast's
 * duration so that each step shows the next toast in the queue. The tap test checks that a toast
 * over the login page leaves touches on other views to the page.
 */
package com.tencent.start.component.toast

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import app.codes.map.FloatViewManager
import app.common.utils.DeviceAdapter
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.dialog.StartDialogManager
import androidx.databinding.DataBindingUtil
import app.ui.binding.LoginBinding
import com.tencent.start.R
import com.tencent.start.ui.LoginActivity
import com.tencent.start.ui.StartBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.popup.MessageData
import java.time.Duration

/**
 * Toasts: a toast queued while another shows waits for it; the higher kind
 * (TYPE_LOADING 11) comes out before an earlier TYPE_TEXT 10. Pending until StartBaseActivity
 * compiles; it passed against a stand-in StartBaseActivity holding the same startToastManager.
 */
@RunWith(RobolectricTestRunner::class)
class StartToastManagerTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Returns null once no view tagged "message" is under the content view, which is how the last
     * assertion of the ordering test sees an empty queue.
     */
    private fun shown(activity: StartBaseActivity): String? =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<TextView>("message")?.text?.toString()

    @Test
    fun toastsShowOneAtATimeHigherKindFirst() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
        val toasts = activity.startToastManager
        toasts.show(MessageData("first", 2000, StartToastManager.TYPE_TEXT))
        // Idling here puts "first" on screen before the next two toasts are queued, so they wait
        // behind it instead of competing with it.
        shadowOf(Looper.getMainLooper()).idle()
        toasts.show(MessageData("text", 2000, StartToastManager.TYPE_TEXT))
        toasts.show(MessageData("loading", 3500, StartToastManager.TYPE_LOADING))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("first", shown(activity))

        // 2000 ms is the duration of "first". When it ends, the loading toast (kind 11) shows
        // ahead of the text toast (kind 10), although it was queued later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals("loading", shown(activity))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals("text", shown(activity))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull(shown(activity))
    }

    /** A toast covers only its message: a tap on the page while it shows (the login page's terms box) reaches the page. */
    @Test
    @Config(qualifiers = "w411dp-h1100dp")
    fun tapBesideAToastReachesThePage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding: LoginBinding = DataBindingUtil.getBinding(login.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        // Closing while the terms box is unchecked raises the unchecked-terms toast, which must be
        // showing before the tap below.
        binding.closeButton.performClick()
        assertTrue(waitFor { shown(login) == login.getString(R.string.login_protocol_unchecked) })
        // Gets the check box's position in window coordinates. The 10 px offset added below puts
        // the tap inside the box.
        val at = IntArray(2).also { binding.rememberCheckBox.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and then an up at the same point make a tap. Sending them through the decor
            // view routes them the way a real touch goes, so a toast view covering that point
            // would take the tap.
            login.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10f, at[1] + 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.rememberCheckBox.isChecked)
    }
}
