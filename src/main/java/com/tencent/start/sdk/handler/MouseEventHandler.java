/*
 * Turns mouse and finger motion into mouse button, move and wheel messages. Button changes are
 * found by comparing each event's button state with a cached bitmask. Moves are sent through the
 * game view, including every batched history point. Vertical scroll becomes a wheel delta. The
 * BACK key is also sent as mouse button 2.
 */
package com.tencent.start.sdk.handler;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.report.CGLogger;

@Deprecated
public class MouseEventHandler extends StartEventHandler {
    /**
     * Bitmask of Android button bits already reported as pressed; it starts at 0 and changes only
     * when a press or release is sent, so later events are compared against it.
     */
    public int cacheButtonState = 0;

    public MouseEventHandler(StartGameView gameView) {
        super(gameView);
    }

    @Override
    public boolean onEventHandler(InputEvent event) {
        MotionEvent motionEvent = (MotionEvent) event;

        // 如果接收到来自鼠标或手指的event进行处理
        if (MotionEvent.TOOL_TYPE_MOUSE == motionEvent.getToolType(0) || MotionEvent.TOOL_TYPE_FINGER == motionEvent.getToolType(0)) {
            if (MotionEvent.ACTION_BUTTON_PRESS == motionEvent.getAction() || MotionEvent.ACTION_BUTTON_RELEASE == motionEvent.getAction() ||
                    MotionEvent.ACTION_DOWN == motionEvent.getAction() || MotionEvent.ACTION_UP == motionEvent.getAction()) {
                toggleMotionEvent(motionEvent);
            } else if (MotionEvent.ACTION_HOVER_MOVE == motionEvent.getAction() || MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                // Batched historical points are sent oldest first, before the current point, so
                // intermediate cursor positions are not dropped.
                final int hisSize = motionEvent.getHistorySize();

                for (int i = 0; i < hisSize; i++) {
                    int inputX = Math.round(motionEvent.getHistoricalX(i));
                    int inputY = Math.round(motionEvent.getHistoricalY(i));
                    gameView.sendStartMouseMove(inputX, inputY);
                }

                // Button state is compared on moves as well, so a button change carried by a move
                // event is sent before the move.
                toggleMotionEvent(motionEvent);
                int inputX = Math.round(motionEvent.getX());
                int inputY = Math.round(motionEvent.getY());
                gameView.sendStartMouseMove(inputX, inputY);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
                float dValue = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                gameView.sendStartMouseWheel(dValue);
            }
        } else {
            return false;
        }

        return true;
    }

    public void toggleMotionEvent(MotionEvent motionEvent) {
        int buttonStates = motionEvent.getButtonState();
        // Example: with the cache at 0 and state BUTTON_BACK (8), the primary and secondary bits
        // are unchanged, so the BACK check sends button 2 down and caches bit 8; a later state of
        // 0 sends button 2 up.
        toggleMotionEvent(buttonStates, MotionEvent.BUTTON_PRIMARY, 1, motionEvent);
        // 右键状态未变化时，改用BUTTON_BACK位判断右键
        if (!toggleMotionEvent(buttonStates, MotionEvent.BUTTON_SECONDARY, 2, motionEvent)) {
            toggleMotionEvent(buttonStates, MotionEvent.BUTTON_BACK, 2, motionEvent);
        }
        // 中键状态未变化时，改用值为128的按键位判断中键, 每次只处理其中之一
        if (!toggleMotionEvent(buttonStates, MotionEvent.BUTTON_TERTIARY, 3, motionEvent)) {
            toggleMotionEvent(buttonStates, 128, 3, motionEvent);
        }
    }

    /**
     * Returns true only when this bit differs from the cache; coordinates are truncated here,
     * unlike the rounded move coordinates.
     */
    public boolean toggleMotionEvent(int buttonStates, int androidButton, int startButton, MotionEvent motionEvent) {
        boolean newButtonState = (buttonStates & androidButton) != 0;
        boolean oldButtonState = (cacheButtonState & androidButton) != 0;
        boolean bRet = false;
        if (newButtonState != oldButtonState) {
            int inputX = (int) motionEvent.getX();
            int inputY = (int) motionEvent.getY();

            if (newButtonState) {
                StartEventLooper.sendMouseKey(startButton, inputX, inputY, true);
                cacheButtonState |= androidButton;
                if (logSwitch) {
                    CGLogger.cglogi("[inputdevice][MouseEventHandler] toggleMotionEvent sendMouseKey down " +
                            "startKey:" + startButton + "  x:" + inputX + "  y:" + inputY);
                }
            } else {
                StartEventLooper.sendMouseKey(startButton, inputX, inputY, false);
                cacheButtonState &= (~androidButton);
                if (logSwitch) {
                    CGLogger.cglogi("[inputdevice][MouseEventHandler] toggleMotionEvent sendMouseKey up " +
                            "startKey:" + startButton + "  x:" + inputX + "  y:" + inputY);
                }
            }
            bRet = true;
        }
        return bRet;
    }

    @Override
    public boolean onEventHandler(int keyCode, InputEvent event, boolean isDown) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (logSwitch) {
                CGLogger.cglogi("[inputdevice][MouseEventHandler] onEventHandler sendMouseKey");
            }
            // BACK is sent as button 2 with -1, -1 in place of coordinates, then the base handler
            // still runs.
            StartEventLooper.sendMouseKey(2, -1, -1, isDown);
        }
        return super.onEventHandler(keyCode, event, isDown);
    }
}
