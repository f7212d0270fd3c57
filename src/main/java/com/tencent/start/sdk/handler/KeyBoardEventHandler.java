/*
 * Forwards every key press and release to StartEventLooper as a keyboard key, including meta state
 * when a KeyEvent is present, then leaves the return value to the base handler.
 */
package com.tencent.start.sdk.handler;

import android.view.InputEvent;
import android.view.KeyEvent;

import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.report.CGLogger;

public class KeyBoardEventHandler extends StartEventHandler {
    @Override
    public boolean onEventHandler(int keyCode, InputEvent event, boolean isDown) {
        if (logSwitch) {
            CGLogger.cglogi("[inputdevice][KeyBoardEventHandler] onEventHandler sendStartKeyboardKey keycode:" + keyCode +
                    "  isdown:" + isDown);
        }

        KeyEvent keyEvent = (KeyEvent) event;
        if (null != keyEvent) {
            // KEYCODE_BACK (4) is sent as 111, Android's KEYCODE_ESCAPE, so the back key reaches
            // the stream as Escape.
            if (keyCode == 4) {
                StartEventLooper.sendStartKeyboardKey(111, keyEvent.getMetaState(), isDown);
            } else {
                StartEventLooper.sendStartKeyboardKey(keyCode, keyEvent.getMetaState(), isDown);
            }
        } else {
            // With no event there is no meta state, so the overloads without modifiers are used,
            // with the same back-to-Escape mapping.
            if (keyCode == 4) {
                StartEventLooper.sendStartKeyboardKey(111, isDown);
            } else {
                StartEventLooper.sendStartKeyboardKey(keyCode, isDown);
            }
        }

        return super.onEventHandler(keyCode, event, isDown);
    }

}
