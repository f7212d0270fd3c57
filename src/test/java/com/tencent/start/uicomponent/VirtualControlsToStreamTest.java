package com.tencent.start.uicomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.start.sdk.jni.ShadowStartNativeManager;
import com.tencent.start.uicomponent.element.StartButtonElement;
import com.tencent.start.uicomponent.element.StartKeyboardKeyElement;
import com.tencent.start.uicomponent.proxy.StartSdkProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.event.proxy.EventLooperProxy;

/**
 * Issue 14 job 2: elements added to a created virtual layout send their gamepad button and
 * keyboard key through StartSdkProxy to the stream. LayoutFactoryLoader.injectGamePlugin does not
 * compile yet (VmStateManager), so the test hands StartSdkProxy the same EventLooperProxy it would.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualControlsToStreamTest {
    @After
    public void clearProxy() {
        StartSdkProxy.setStartSdkImpl(null);
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void buttonAndKeyboardKeyReachTheStream() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mask = new FrameLayout(activity);
        mask.setTag("game_view_mask");
        activity.setContentView(mask);
        StartSdkProxy.setStartSdkImpl(new EventLooperProxy());
        ShadowStartNativeManager.inputCalls().clear();

        StartVirtualLayout layout = StartVirtualLayoutFactory.createLayout(activity, "123456", 0, 0, false);
        View button = StartElementFactory.createElementBuilder("StartButtonElement", activity)
                .property(StartButtonElement.BUTTON_KEY_CODE, "0").build();
        View key = StartElementFactory.createElementBuilder("StartKeyboardKeyElement", activity)
                .property(StartKeyboardKeyElement.KEYBOARD_KEY_CODE, String.valueOf(KeyEvent.KEYCODE_W)).build();
        layout.onCommitElements(Arrays.asList(button, key));

        tap(button);
        tap(key);

        // button 0 on the virtual pad; W as Windows VK 0x57
        assertEquals(Arrays.asList(
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 true",
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 false",
                "nativeSendStartKeyboardKeyEvent 87 0 true 0",
                "nativeSendStartKeyboardKeyEvent 87 0 false 0"), ShadowStartNativeManager.inputCalls());
    }
}
