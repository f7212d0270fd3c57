/*
 * Receives controller events: button presses with a down flag, and axis positions given as float x
 * and y.
 */
package com.tencent.start.uicomponent.common;

import android.view.View;

public interface GameControllerEventListener {
    void onGameControllerButton(View view, int button, boolean down);
    void onGameControllerAxis(View view, int axis, float x, float y);
}
