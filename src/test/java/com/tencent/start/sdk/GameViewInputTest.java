/*
 * Feeds key events straight to the game view's key handlers and reads the native calls recorded by
 * ShadowStartNativeManager. Each recorded entry is the native method name followed by its
 * arguments.
 */
package com.tencent.start.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.tencent.start.sdk.jni.ShadowStartNativeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Keyboard input on the game view reaches the stream as Windows keys. */
@RunWith(RobolectricTestRunner.class)
public class GameViewInputTest {
    /**
     * Only the action, the key code and the keyboard source are set. Times, repeat count, meta
     * state, device id, scan code and flags are all 0.
     */
    private static KeyEvent key(int action, int code) {
        return new KeyEvent(0, 0, action, code, 0, 0, 0, 0, 0, InputDevice.SOURCE_KEYBOARD);
    }

    @Test
    public void keysReachTheStreamAsWindowsKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartGameView view = new StartGameView(activity);
        activity.setContentView(view);
        // The record is cleared after setContentView, so it holds only the calls made for the key
        // events below.
        ShadowStartNativeManager.inputCalls().clear();

        view.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        view.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        // Back goes as Escape (VK 0x1B), A as VK 0x41, both at the standard location
        assertEquals(Arrays.asList(
                "nativeSendStartKeyboardKeyEvent 27 0 true 0",
                "nativeSendStartKeyboardKeyEvent 27 0 false 0",
                "nativeSendStartKeyboardKeyEvent 65 0 true 0"), ShadowStartNativeManager.inputCalls());
    }
}
