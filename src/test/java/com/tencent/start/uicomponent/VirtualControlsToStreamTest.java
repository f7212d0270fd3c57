package com.tencent.start.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.start.sdk.jni.ShadowStartNativeManager;
import com.tencent.start.ui.OfficialSolutionServer;
import com.tencent.start.ui.PlayActivity;
import com.tencent.start.ui.PlayScreen;
import com.tencent.start.uicomponent.element.StartButtonElement;
import com.tencent.start.uicomponent.element.StartDpadElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The app started as the README starts it fetches the official solutions from the
 * local server; a launched game's play screen shows the current solution's controls over the game,
 * a tap on its button or d-pad reaches the stream and the side menu's operation mode reaches the controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VirtualControlsToStreamTest {
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sceneButtonReachesTheStream() throws Exception {
        try (OfficialSolutionServer server = new OfficialSolutionServer()) {
            server.startApp();
            PlayActivity play = new PlayScreen("980000").getActivity();
            View button = find(play._binding.overlayFrame, StartButtonElement.class);
            assertNotNull(button);
            View dpad = find(play._binding.overlayFrame, StartDpadElement.class);
            assertNotNull(dpad);
            ShadowStartNativeManager.inputCalls().clear();
            tap(button, 5, 5);
            tap(dpad, dpad.getWidth() / 2f, dpad.getHeight() / 2f);
            // button 0 on the virtual pad; the d-pad's centre counts as down, XBox button 11
            assertEquals(Arrays.asList(
                    "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 true",
                    "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 0 false",
                    "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 11 true",
                    "nativeSendStartGamepadKeyEvent START_VIRTUAL_GAME_PAD 11 false"), ShadowStartNativeManager.inputCalls());

            // the side menu's operation page shows the controller's mouse mode (1, touch) and hands it "off" (2)
            StartVirtualLayout layout = (StartVirtualLayout) find(play._binding.overlayFrame, StartVirtualLayout.class);
            ShadowLooper.idleMainLooper();
            assertTrue(play._binding.sideMenu.operationSettingItem.selectSecond.isSelected());
            play._binding.sideMenu.operationSettingItem.selectFirst.performClick();
            assertEquals(2, layout.mouseMode);
        }
    }
}
