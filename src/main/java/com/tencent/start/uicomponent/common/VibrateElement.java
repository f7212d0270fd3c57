/*
 * A single switch that turns a control's vibration feedback on or off.
 */
package com.tencent.start.uicomponent.common;

public interface VibrateElement {
    void enableVibrate(boolean enable);
}
