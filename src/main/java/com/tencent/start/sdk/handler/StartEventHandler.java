/*
 * Base for input handlers. Each handler method returns false, meaning not handled, and subclasses
 * override the ones for their device. The shared fields hold the view, an optional interceptor and
 * a logging flag.
 */
package com.tencent.start.sdk.handler;

import android.view.InputEvent;
import android.view.KeyEvent;

import com.tencent.start.sdk.StartEventInterceptor;
import com.tencent.start.sdk.StartGameView;

/**
 * Event handler : handle event from InputDevice
 */
public class StartEventHandler {
  /**
   * Gates the verbose logging done in subclasses; off by default.
   */
  public boolean logSwitch = false;
  public StartGameView gameView = null;
  /**
   * Null until setEventInterceptor is called, so subclasses check for null before using it.
   */
  public StartEventInterceptor eventInterceptor;

  public StartEventHandler() {
  }

  public void setEventInterceptor(StartEventInterceptor eventInterceptor) {
    this.eventInterceptor = eventInterceptor;
  }

  public void setLogSwitch(boolean logSwitch) {
    this.logSwitch = logSwitch;
  }

  public StartEventHandler(StartGameView gameView) {
    this.gameView = gameView;
  }

  public boolean onEventHandler(int keyCode, InputEvent motionEvent, boolean isDown) {
    return false;
  }

  public boolean onEventHandler(InputEvent e) {
    return false;
  }

  /**
   * Vibration request overload; the default ignores every parameter and reports not handled.
   */
  public boolean onEventHandler(String model, boolean[] vibrations, float smallMotor, float bigMotor
      , float bigMotorOnTime, float smallMotorOnTime, float smallMotorOffTime, float bigMotorOffTime) {
    return false;
  }

  public boolean onSoftInputEventHandler(KeyEvent event) {
    return false;
  }

  public boolean onSoftInputEventHandler(String event) {
    return false;
  }
}
