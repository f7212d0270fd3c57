/*
 * Turns mouse and finger motion into mouse messages using the per-event action button, which needs
 * API level 23. Presses and releases are looked up in one of two static button maps, chosen by the
 * game view's compatible mode. Moves send every batched history point, then the current point.
 * Vertical scroll becomes a wheel delta. In compatible mode the BACK key also acts as the right
 * button.
 */
package com.tencent.start.sdk.handler;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.report.CGLogger;

public class MouseEventHandlerEx extends StartEventHandler {
    /**
     * Maps Android button bits to mouse numbers 1 to 5; both maps are filled once in the static
     * block and shared by all instances.
     */
    public static final SparseIntArray standardMouseKeyMap = new SparseIntArray();
    /**
     * Same as the standard map except that BUTTON_BACK maps to 2, so both BACK and SECONDARY act
     * as the right button, and BUTTON_BACK can no longer produce 4.
     */
    public static final SparseIntArray compatibleMouseKeyMap = new SparseIntArray();

    static {
        /*
            standard:
                MotionEvent.BUTTON_PRIMARY = 1
                MotionEvent.BUTTON_SECONDARY = 2
                MotionEvent.BUTTON_TERTIARY = 4
         */
        standardMouseKeyMap.put(MotionEvent.BUTTON_PRIMARY, 1);
        standardMouseKeyMap.put(MotionEvent.BUTTON_SECONDARY, 2); // right button
        standardMouseKeyMap.put(MotionEvent.BUTTON_TERTIARY, 3); // middle button

        standardMouseKeyMap.put(MotionEvent.BUTTON_BACK, 4); // back
        standardMouseKeyMap.put(MotionEvent.BUTTON_FORWARD, 5); // forward

        /*
            compatible:
                MotionEvent.BUTTON_SECONDARY 与 MotionEvent.BUTTON_BACK 均映射为右键
         */
        compatibleMouseKeyMap.put(MotionEvent.BUTTON_PRIMARY, 1);
        compatibleMouseKeyMap.put(MotionEvent.BUTTON_TERTIARY, 3); // middle button
        compatibleMouseKeyMap.put(MotionEvent.BUTTON_SECONDARY, 2); // right button
        compatibleMouseKeyMap.put(MotionEvent.BUTTON_BACK, 2); // right button
        compatibleMouseKeyMap.put(MotionEvent.BUTTON_FORWARD, 5); // forward
    }

    public MouseEventHandlerEx(StartGameView gameView) {
        super(gameView);
    }

    @Override
    public boolean onEventHandler(InputEvent event) {
        // getActionButton is only available from API level 23, so older devices get false and the
        // event is left to other handlers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        MotionEvent motionEvent = (MotionEvent) event;

        // 如果接收到来自鼠标或手指的event进行处理
        if (MotionEvent.TOOL_TYPE_MOUSE == motionEvent.getToolType(0) ||
                MotionEvent.TOOL_TYPE_FINGER == motionEvent.getToolType(0)) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_BUTTON_PRESS:
                case MotionEvent.ACTION_BUTTON_RELEASE: {
                    // Uses the single button that changed in this event instead of comparing whole
                    // states, so no cached state is kept. For example, a BUTTON_BACK press sends 4
                    // in standard mode and 2 in compatible mode.
                    final int androidMouseKey = motionEvent.getActionButton();
                    final boolean down = MotionEvent.ACTION_BUTTON_PRESS == motionEvent.getAction();
                    final SparseIntArray mouseKeyMap = gameView.isCompatibleMouseMode() ?
                            compatibleMouseKeyMap : standardMouseKeyMap;
                    // Unmapped buttons give 0 and are only logged, yet the event still counts as
                    // handled.
                    final int startMouseKey = mouseKeyMap.get(androidMouseKey, 0);
                    if (startMouseKey != 0) {
                        StartEventLooper.sendMouseKey(startMouseKey, -1, -1, down);
                    }
                    else {
                        CGLogger.cglogw("MouseEventHandlerEx button " + androidMouseKey + " with event " + event + " not handled");
                    }
                    break;
                }
                // ACTION_MOVE and hover moves are both forwarded as mouse moves.
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_MOVE: {
                    onMouseMove(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_SCROLL: {
                    float dVal = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    gameView.sendStartMouseWheel(dVal);
                    break;
                }
                // Other actions, such as DOWN and UP, are consumed without sending anything.
                default: {
                    break;
                }
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Sends batched history points oldest first, then the current position, each rounded to whole
     * pixels.
     */
    public void onMouseMove(MotionEvent motionEvent) {
        final int hisSize = motionEvent.getHistorySize();
        for (int i = 0; i < hisSize; i++) {
            int inputX = Math.round(motionEvent.getHistoricalX(i));
            int inputY = Math.round(motionEvent.getHistoricalY(i));
            gameView.sendStartMouseMove(inputX, inputY);
        }

        int inputX = Math.round(motionEvent.getX());
        int inputY = Math.round(motionEvent.getY());
        gameView.sendStartMouseMove(inputX, inputY);
    }

    @Override
    public boolean onEventHandler(int keyCode, InputEvent event, boolean isDown) {
        // In compatible mode every key reaching here is consumed: BACK becomes button 2 with -1,
        // -1 in place of coordinates, and any other key is dropped. Otherwise the base handler
        // decides.
        if (gameView.isCompatibleMouseMode()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (logSwitch) {
                    CGLogger.cglogi("[inputdevice][MouseEventHandler] onEventHandler sendMouseKey");
                }
                StartEventLooper.sendMouseKey(2, -1, -1, isDown);
            }

            return true;
        }

        return super.onEventHandler(keyCode, event, isDown);
    }
}
