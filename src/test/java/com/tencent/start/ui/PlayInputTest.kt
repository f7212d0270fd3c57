/*
 * Feeds built Android input events into a live play page from PlayScreen and checks the native
 * calls that ShadowStartNativeManager records. key and motion build events with one pointer and a
 * chosen source, device and tool type. The recorded calls are cleared after setup, so only the
 * test's own events are compared. A fixed mix of touch, mouse, keyboard, gamepad and committed
 * text is first checked in the default touch mode, in exact order. Then each of three other touch
 * types is set in turn and only the presence of its typical call is checked. findEdit reaches the
 * soft keyboard's edit field.
 */
package com.tencent.start.ui

import android.hardware.input.InputManager
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.sdk.text.StartPhoneEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInputDevice
import org.robolectric.shadows.ShadowLooper

/** touch (each mode), mouse, keys, gamepad and soft-keyboard text on the play page reach the stream. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class PlayInputTest {
    /**
     * Down and event times are both 0 and repeat, meta, scancode and flags are 0; only the action,
     * key code, device id and source vary.
     */
    private fun key(action: Int, code: Int, source: Int, device: Int = 0) =
        KeyEvent(0, 0, action, code, 0, 0, device, 0, 0, source)

    /**
     * Builds a single-pointer event with pointer id 0. The vertical scroll axis carries scroll,
     * which stays 0 except for the wheel event.
     */
    private fun motion(action: Int, x: Float, y: Float, source: Int, tool: Int, scroll: Float = 0f): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = tool }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; setAxisValue(MotionEvent.AXIS_VSCROLL, scroll) }
        val t = SystemClock.uptimeMillis()
        // Down time and event time are the same instant. Meta, button state, device and flags are
        // 0 and both precisions are 1.
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, source, 0)
    }

    @Test
    fun inputReachesTheStream() {
        val activity = PlayScreen().activity
        val pad = ShadowInputDevice.makeInputDeviceNamed("pad")
        // The gamepad key below names pad.id, so the device must be registered with InputManager
        // first. Idling the looper lets the page react to the added device before any events are
        // sent.
        shadowOf(activity.getSystemService(InputManager::class.java)).addInputDevice(pad)
        ShadowLooper.idleMainLooper()
        val calls = ShadowStartNativeManager.inputCalls()
        // Drops the calls made while the session launched, so the list holds only what this test
        // sends.
        calls.clear()

        activity.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, 30f, 40f, InputDevice.SOURCE_TOUCHSCREEN, MotionEvent.TOOL_TYPE_FINGER))
        activity.dispatchTouchEvent(motion(MotionEvent.ACTION_UP, 30f, 40f, InputDevice.SOURCE_TOUCHSCREEN, MotionEvent.TOOL_TYPE_FINGER))
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_SCROLL, 30f, 40f, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE, 1f))
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_HOVER_MOVE, 60f, 80f, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE))
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD))
        // Unlike the other keys, this one comes from the registered pad's id rather than device 0.
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD, pad.id))
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, InputDevice.SOURCE_KEYBOARD))
        // the game asks for text: the soft keyboard's edit field takes what the user types
        activity._binding.gameView.showKeyboard(0.5f, 0.5f)
        // Idling lets showKeyboard finish adding the edit field, or findEdit would return null and
        // the next line would throw.
        ShadowLooper.idleMainLooper()
        findEdit(activity._binding.gameView)!!.onCreateInputConnection(EditorInfo()).commitText("é", 1)

        // The comparison covers order and count, so any extra or missing call fails it.
        assertEquals(listOf(
                "nativeSendStartMouseKeyEvent 1 true 30 40 false",  // a tap is a left click
                "nativeSendStartMouseKeyEvent 1 false 30 40 false",
                "nativeSendStartMouseWheelEvent 1.0 false",
                "nativeSendStartMouseMoveEvent 60 80 false",        // a mouse moved with no button pressed
                "nativeSendStartKeyboardKeyEvent 65 0 true 0",      // VK_A
                "nativeSendStartGamepadKeyEvent  0 true",           // XBox A
                "nativeSendStartKeyboardKeyEvent 27 0 true 0",      // Back as VK_ESCAPE
                "nativeSendStartInputTextMessage é false"), calls)

        // the other touch modes: touchpad (relative mouse), emulator touch (channel 8), Windows multi-touch
        val modes = mapOf(2 to "nativeSendStartMouseMoveDelta", 3 to "nativeSendStartChannelData 8", 4 to "nativeSendStartMultiTouchEvent")
        for ((type, sent) in modes) {
            // Cleared on each pass, so a mode's check cannot be met by calls left over from the
            // mode before it.
            calls.clear()
            activity._binding.gameView.setTouchType(type)
            activity.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, 30f, 40f, InputDevice.SOURCE_TOUCHSCREEN, MotionEvent.TOOL_TYPE_FINGER))
            // The move comes 30 and 40 pixels away from the down point, so each mode gets both a
            // press and a displacement.
            activity.dispatchTouchEvent(motion(MotionEvent.ACTION_MOVE, 60f, 80f, InputDevice.SOURCE_TOUCHSCREEN, MotionEvent.TOOL_TYPE_FINGER))
            assertTrue("touch type $type", calls.any { it.startsWith(sent) })
        }
    }

    /**
     * Returns the first StartPhoneEditText found depth-first, or null when none has been added
     * yet.
     */
    private fun findEdit(v: View): StartPhoneEditText? {
        if (v is StartPhoneEditText) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findEdit(v.getChildAt(i))?.let { return it }
        return null
    }
}
