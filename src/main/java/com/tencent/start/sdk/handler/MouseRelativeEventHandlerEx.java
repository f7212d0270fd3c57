/*
 * Handles relative-mouse moves. Each x and y, historical samples included, is taken as an offset
 * rather than a position, scaled by the view's touch-pad factor, rounded, applied to the local
 * cursor and sent to the looper as a delta.
 */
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
    for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
      // x,y是相对坐标
      float historicalX = event.getHistoricalX(historyIndex);
      float historicalY = event.getHistoricalY(historyIndex);
      int deltax = Math.round(historicalX * gameView.getTouchPadFactor());
      int deltay = Math.round(historicalY * gameView.getTouchPadFactor());
      gameView.moveCursorDelta(deltax, deltay);
      StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
    }
    float currentX = event.getX();
    float currentY = event.getY();
    // Here x is scaled before rounding, the same as the history path.
    int deltax = Math.round(currentX * gameView.getTouchPadFactor());
    int deltay = Math.round(currentY * gameView.getTouchPadFactor());
    gameView.moveCursorDelta(deltax, deltay);
    StartEventLooper.sendStartMouseMoveDelta(deltax, deltay);
  }
}
