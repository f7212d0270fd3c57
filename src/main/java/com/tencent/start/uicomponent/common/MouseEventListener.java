/*
 * Receives mouse input from a view: button presses at float coordinates, absolute moves, integer
 * relative moves and wheel values.
 */
package com.tencent.start.uicomponent.common;

import android.view.View;

public interface MouseEventListener {
    void onMouseKey(View view, int key, float x, float y, boolean down);
    void onMouseMove(View view, float x, float y);
    void onMouseMoveDelta(View view, int dx, int dy);
    void onMouseWheel(View view, float value);
}
