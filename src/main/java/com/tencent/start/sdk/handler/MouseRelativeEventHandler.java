/*
 * Translates relative-mode mouse input into stream commands, leaving motion from any tool other
 * than a mouse unhandled. Button changes are found by comparing the event's button bitmask with
 * cacheButtonState, so each press or release is sent only once. Moves send every batched sample
 * and then the current one as scaled deltas, applied both to the local cursor and to the looper.
 * The back key is reported as mouse button 2.
 */
package com.tencent.start.sdk.handler;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.report.CGLogger;

/**
 * 【废弃类】相对鼠标模式下的鼠标事件处理。
 */
@Deprecated
public class MouseRelativeEventHandler extends StartEventHandler {
  /**
   * Bitmask of the MotionEvent button bits last reported as pressed; it starts empty, so the first
   * set bit seen is sent as a press.
   */
  public int cacheButtonState = 0;

  public MouseRelativeEventHandler(StartGameView startGameView) {
    super(startGameView);
  }

  @Override
  public boolean onEventHandler(InputEvent inputEvent) {
    MotionEvent motionEvent = (MotionEvent) inputEvent;
    if (MotionEvent.TOOL_TYPE_MOUSE != motionEvent.getToolType(0)) {//tooltype不是鼠标返回
      return false;
    }

    if (motionEvent.getAction() == MotionEvent.ACTION_BUTTON_PRESS || motionEvent.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
      toggleMotionEvent(motionEvent);
    } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE
        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      // Android batches several pointer samples into one move event; replaying them oldest first
      // keeps the whole cursor path instead of only the last point.
      int historySize = motionEvent.getHistorySize();
      for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
        // x,y是相对坐标
        float historicalX = motionEvent.getHistoricalX(historyIndex);
        float historicalY = motionEvent.getHistoricalY(historyIndex);
        int deltax = Math.round(historicalX * gameView.getTouchPadFactor());
        int deltay = Math.round(historicalY * gameView.getTouchPadFactor());
        gameView.moveCursorDelta(deltax, deltay);
        StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
      }

      // Button state is also compared on moves, so a button change first seen in a move event is
      // still sent, before this event's final delta.
      toggleMotionEvent(motionEvent);

      // x,y是相对坐标
      int deltax = Math.round(motionEvent.getX() * gameView.getTouchPadFactor());
      int deltay = Math.round(motionEvent.getY() * gameView.getTouchPadFactor());
      gameView.moveCursorDelta(deltax, deltay);
      StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
    } else if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
      float wheel = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
      gameView.sendStartMouseWheel(wheel);
    }
    // Returns true for any mouse event, including actions not matched above, so those count as
    // consumed too.
    return true;
  }

  /**
   * Button 2 is sent for secondary and, only when secondary did not change, for back; button 3 is
   * sent for tertiary and, only when tertiary did not change, for mask 128. Example: cache 0,
   * state PRIMARY|SECONDARY (1|2) gives a key 1 press, then a key 2 press, and back is never
   * checked.
   */
  public void toggleMotionEvent(MotionEvent motionEvent) {
    int stateButton = motionEvent.getButtonState();
    // 处理点击和放开
    toggleMotionEvent(stateButton, MotionEvent.BUTTON_PRIMARY, 1, motionEvent);
    if (!toggleMotionEvent(stateButton, MotionEvent.BUTTON_SECONDARY, 2, motionEvent)) {
      toggleMotionEvent(stateButton, MotionEvent.BUTTON_BACK, 2, motionEvent);
    }
    if (!toggleMotionEvent(stateButton, MotionEvent.BUTTON_TERTIARY, 3, motionEvent)) {
      toggleMotionEvent(stateButton, 128, 3, motionEvent);
    }
  }

  /**
   * 发送鼠标的点击状态
   *
   * @param stateButton  多个事件按键的值
   * @param motionButton MotionEvent的按键掩码
   * @param startKey     StartEventLoop的事件
   * @return 按键状态是否发生变化
   */
  public boolean toggleMotionEvent(int stateButton, int motionButton, int startKey, MotionEvent event) {
    // motionButton is used as a single bit, so both masked values are either 0 or motionButton,
    // and a difference means this button changed since it was last reported.
    int motionState = (stateButton & motionButton);
    int oldstate = cacheButtonState & motionButton;
    if (motionState != oldstate) {
      if (motionState == motionButton) {
        // 点击事件
        StartEventLooper.sendMouseKey(startKey, -1, -1, true);
        // The bit is cached only after sending, so a later event with the same state finds no
        // change and returns false.
        cacheButtonState = motionButton | cacheButtonState;
        if (logSwitch) {
          CGLogger.cglogi("[inputdevice][MouseRelativeEventHandler] toggleMotionEvent sendMouseKey down" + " startKey:"
              + startKey + "  currentState:" + stateButton + "  motionEvent:" + motionButton + "  cacheButtonState:"
              + cacheButtonState);
        }
      } else {
        // 鼠标放开点击事件
        StartEventLooper.sendMouseKey(startKey, -1, -1, false);
        // Example: cache 3 with secondary (2) released gives ~2 & 3 = 1, leaving only primary
        // cached.
        cacheButtonState = ~motionButton & cacheButtonState;
        if (logSwitch) {
          CGLogger.cglogi("[inputdevice][MouseRelativeEventHandler] toggleMotionEvent sendMouseKey up" + " startKey:"
              + startKey + "  currentState:" + stateButton + "  motionEvent:" + motionButton + "  cacheButtonState:"
              + cacheButtonState);
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean onEventHandler(int keyCode, InputEvent inputEvent, boolean isDown) {
    // The back key acts as mouse button 2 with the key's own down or up state; the base method
    // returns false, so the key is still reported as not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (logSwitch) {
        CGLogger.cglogi("[inputdevice][MouseRelativeEventHandler] onEventHandler sendMouseKey");
      }
      StartEventLooper.sendMouseKey(2, -1, -1,
          isDown);
    }
    return super.onEventHandler(keyCode, inputEvent, isDown);
  }
}
