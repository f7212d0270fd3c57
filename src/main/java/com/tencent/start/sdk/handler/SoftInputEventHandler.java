/*
 * Forwards soft-keyboard input to the stream. Both handlers first offer the input to the
 * interceptor, if one is set. When the interceptor consumes it they return true and send nothing;
 * otherwise they forward it and return false.
 */
package com.tencent.start.sdk.handler;

import android.view.KeyEvent;

import com.tencent.start.sdk.StartEventInterceptor;
import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.report.CGLogger;

public class SoftInputEventHandler extends StartEventHandler {
  /**
   * Leaves gameView null; neither handler in this class reads it.
   */
  public SoftInputEventHandler() {
  }

  public SoftInputEventHandler(StartGameView startGameView) {
    super(startGameView);
  }

  @Override
  public boolean onSoftInputEventHandler(KeyEvent keyEvent) {
    if (eventInterceptor != null && eventInterceptor.onInterceptSoftInputEvent(keyEvent)) {
      return true;
    } else {
      CGLogger.cglogd("StartGameView sendKeyEvent " + keyEvent);
      // Only down and up actions are forwarded; any other key action is dropped after logging.
      if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        StartEventLooper.sendStartKeyboardKey(keyEvent.getKeyCode(), true);
      } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
        StartEventLooper.sendStartKeyboardKey(keyEvent.getKeyCode(), false);

      }
      return false;
    }
  }

  @Override
  public boolean onSoftInputEventHandler(String e) {
    if (eventInterceptor != null && eventInterceptor.onInterceptSoftInputEvent(e)) {
      return true;
    } else {
      CGLogger.cglogd("StartGameView commitText " + e);
      StartEventLooper.sendStartSoftInputCommitText(e);
      return false;
    }
  }
}
