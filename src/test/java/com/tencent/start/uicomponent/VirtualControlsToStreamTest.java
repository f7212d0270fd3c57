package com.tencent.start.uicomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.start.sdk.jni.ShadowStartNativeManager;
import com.tencent.start.uicomponent.element.StartButtonElement;
import com.tencent.start.uicomponent.proxy.StartSdkProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.event.proxy.EventLooperProxy;

/**
 * Issue 14 job 2: elements added to a created virtual layout send their gamepad buttons
 * through StartSdkProxy to the stream. LayoutFactoryLoader.injectGamePlugin does not
 * compile yet (VmStateManager), so the test hands StartSdkProxy the same EventLooperProxy it would.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualControlsToStreamTest {
    @After
    public void clearProxy() {
        StartSdkProxy.setStartSdkImpl(null);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void buttonAndDpadReachTheStream() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mask = new FrameLayout(activity);
        mask.setTag("game_view_mask");
        activity.setContentView(mask);
        StartSdkProxy.setStartSdkImpl(new EventLooperProxy());
        ShadowStartNativeManager.inputCalls().clear();

        StartVirtualLayout layout = StartVirtualLayoutFactory.createLayout(activity, "123456", 0, 0, false);
        View button = StartElementFactory.createElementBuilder("StartButtonElement", activity)
                .property(StartButtonElement.BUTTON_KEY_CODE, "0").build();
        View dpad = StartElementFactory.createElementBuilder("StartDpadElement", activity).build();
        layout.onCommitElements(Arrays.asList(button, dpad));

        tap(button, 5, 5);
        tap(dpad, dpad.getWidth() / 2f, dpad.getHeight() / 2f);

        // button 0 on the virtual pad; the d-pad's centre counts as down, XBox button 11
        assertEquals(Arrays.asList(
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 true",
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 false",
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 11 true",
                "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 11 false"), ShadowStartNativeManager.inputCalls());
    }
}
