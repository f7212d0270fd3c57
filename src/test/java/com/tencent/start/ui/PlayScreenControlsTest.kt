package com.tencent.start.ui

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import app.codes.map.HangupManager
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.waitFor
import com.tencent.start.common.view.VoiceButton
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The play page reached from Home's launch, as a user uses it: the menu ball, voice
 * button and side menu show and answer taps; Back reaches the game; the side menu's quality, fps,
 * scale and hang time choices take effect; a server notice shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-xhdpi")
class PlayScreenControlsTest {
    private var play: ActivityController<PlayActivity>? = null

    private fun open(): PlayActivity {
        val app = RuntimeEnvironment.getApplication()
        play = PlayTestSupport(app).openPlay(app)
        return play!!.get().also { idle() }
    }

    /** The page goes as it does when the user leaves (its session stops with it). */
    @After
    fun close() {
        play?.get()?.takeUnless { it.isDestroyed }?.let { play!!.pause().stop().destroy() }
    }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun shown(view: View) = view.isShown && view.width > 0 && view.height > 0

    /** Shown and (at least in part) inside the window, as the user sees it. */
    private fun inWindow(view: View) = shown(view) && view.getGlobalVisibleRect(android.graphics.Rect())

    /** The words [view] shows. */
    private fun words(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("") { words(view.getChildAt(it)) }
        else -> ""
    }

    /** The ball opens the side menu; the tab with [tab]'s text shows its page. */
    private fun openMenu(activity: PlayActivity, tab: String) {
        activity._binding.floatingLayout.performClick()
        idle()
        val found = ArrayList<View>()
        activity._binding.sideMenu.root.findViewsWithText(found, tab, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
        idle()
    }

    @Test
    fun ballVoiceAndMenuShowAndAnswerTaps() {
        val activity = open()
        val binding = activity._binding
        assertTrue(shown(binding.floatingLayout))
        assertTrue(shown(binding.voiceButton))
        binding.voiceButton.performClick()
        assertEquals(VoiceButton.STATUS_OPEN, binding.voiceButton.voiceStatus)

        // the launching layout lies over the game inside the window
        assertTrue(inWindow(binding.rootLayout))
        shot(activity, "play-screen")

        openMenu(activity, "画面设置")
        assertTrue(shown(binding.sideMenu.root))
        assertTrue(shown(binding.sideMenu.normalSettingItem.layoutQuality.hdQualityOption))
        shot(activity, "play-side-menu")

        // the operation page: its rows read light on the dark menu, a mouse mode is picked by tapping its word
        openMenu(activity, "操作设置")
        val page = binding.sideMenu.operationSettingItem
        assertTrue("rows ${page.listView.childCount} shown ${page.listView.isShown}", waitFor { page.listView.childCount > 0 })
        val append = page.listView.findViewsWith("+ 新建方案").single() as TextView
        assertEquals(android.graphics.Color.WHITE, append.currentTextColor)
        assertEquals(android.graphics.Color.WHITE, (page.root.findViewsWith("按键方案").single() as TextView).currentTextColor)
        val touchPad = page.root.findViewsWith("触控板").single()
        assertTrue(inWindow(touchPad))
        touchPad.performClick()
        idle()
        assertEquals(0, activity.sideMenuViewModel.operationMode.get())
        assertTrue(touchPad.isSelected)
        shot(activity, "play-side-menu-operation")
    }

    private fun View.findViewsWith(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun shot(activity: PlayActivity, name: String) = com.tencent.start.web.ScreenShot.save(activity.window.decorView, name)

    @Test
    fun backReachesTheGameAsEscapeOnly() {
        val activity = open()
        ShadowStartNativeManager.inputCalls().clear()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            activity.dispatchKeyEvent(KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0, 0, -1, 0, 0, InputDevice.SOURCE_KEYBOARD))
        }
        idle()
        assertEquals(listOf("nativeSendStartKeyboardKeyEvent 27 0 true 0", "nativeSendStartKeyboardKeyEvent 27 0 false 0"),
            ShadowStartNativeManager.inputCalls().filter { !it.startsWith("nativeSendStartMouse") })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun qualityFpsAndScaleChoicesReachTheEngine() {
        val activity = open()
        val page = activity._binding.sideMenu.normalSettingItem
        openMenu(activity, "画面设置")
        page.layoutQuality.hdQualityOption.performClick()
        assertEquals(720, StartCGSettings().resolution)
        // the engine's 307 reply confirms the switch
        assertTrue(waitFor { activity.playViewModel.qualityObservable.get() == 0 && inWindow(activity._binding.notifyToast) })
        assertEquals(activity.getString(com.tencent.start.R.string.quality_change_done), words(activity._binding.notifyToast))

        idle(600)
        page.includeTop.secondOption.performClick()
        assertEquals(30, StartCGSettings().fps)

        idle(600)
        page.includeSeek.scaleFit.performClick()
        idle()
        // 720p is 16:9: on a 1600x800 screen the picture keeps its shape, 1280x720 scaled to 800 high
        assertEquals(1422, activity._binding.gameView.width)
        assertEquals(800, activity._binding.gameView.height)
    }

    @Test
    fun serverNoticeShows() {
        val activity = open()
        ShadowStartNativeManager.sendGameStatus(215, "服务器将于今晚维护")
        assertTrue(waitFor {
            val found = ArrayList<View>()
            activity.findViewById<ViewGroup>(android.R.id.content)!!.findViewsWithText(found, "服务器将于今晚维护", View.FIND_VIEWS_WITH_TEXT)
            found.any { it.isShown }
        })
    }

    @Test
    fun serverEndsTheGameWhoseTimeIsUsedUp() {
        val activity = PlayScreen("time-used-up-game").activity
        // status 204 ends the session with its reason (EXIT_GAME_TIME_RUNS_OUT, ordinal 6)
        assertTrue(waitFor { activity.isFinishing })
        assertTrue(ShadowStartNativeManager.inputCalls().contains("nativeStopGame 6 true"))
    }

    @Test
    fun pickedHangTimeMakesTheVmHangAfterLongIdle() {
        val activity = open()
        openMenu(activity, "挂机设置")
        val picker = activity._binding.sideMenu.hangSettingItem.divider as SeekBar
        assertTrue(shown(picker))
        // the user taps the picker's right end: the longest hang time
        val x = picker.width - picker.paddingRight - 1f
        val now = SystemClock.uptimeMillis()
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, picker.height / 2f, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, picker.height / 2f, 0))
        assertEquals(activity.getString(com.tencent.start.R.string.hang_time_picked, 240),
            (activity._binding.sideMenu.hangSettingItem.firstHintText as TextView).text.toString())

        // the engine finds no input for long: the countdown runs out and the VM hangs
        ShadowStartNativeManager.sendGameStatus(212, "")
        assertTrue(waitFor { inWindow(activity._binding.longTimeNoInputTip) })
        assertTrue(words(activity._binding.longTimeNoInputTip).startsWith("长时间无操作"))
        val hangup = KoinContextHandler.get().get<HangupManager>()
        val end = System.currentTimeMillis() + 90000
        while (!(hangup.isHanging() && activity.isFinishing) && System.currentTimeMillis() < end) waitFor { hangup.isHanging() && activity.isFinishing }
        assertTrue(hangup.isHanging())
        assertTrue(activity.isFinishing)
    }
}
