package com.tencent.start.sdk.handler;

import android.view.MotionEvent;

import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;

public class MouseRelativeEventHandlerEx extends MouseEventHandlerEx {

  public MouseRelativeEventHandlerEx(StartGameView gameView) {
    super(gameView);
  }

  @Override
  public void onMouseMove(MotionEvent event) {
    int historySize = event.getHistorySize();
    // Historical samples are sent before the current one, each as a scaled relative delta.
    for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
      // x,y是相对坐标
      float historicalX = event.getHistoricalX(historyIndex);
      float historicalY = event.getHistoricalY(historyIndex);
      int deltax = Math.round(historicalX * gameView.getTouchPadFactor());
      int deltay = Math.round(historicalY * gameView.getTouchPadFactor());
      gameView.moveCursorDelta(deltax, deltay);
      StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
    }
    int deltax = Math.round(event.getX());
    int deltay = Math.round(event.getY());
    // Here x is rounded before scaling, so moves under 0.5 send 0 whatever the factor.
    deltax = Math.round(deltax * gameView.getTouchPadFactor());
    deltay = Math.round(deltay * gameView.getTouchPadFactor());
    gameView.moveCursorDelta(deltax, deltay);
    StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
  }
}
