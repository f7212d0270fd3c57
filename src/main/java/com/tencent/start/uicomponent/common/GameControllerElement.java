/*
 * Lets a control register a listener for its gamepad button and axis events.
 */
package com.tencent.start.uicomponent.common;

public interface GameControllerElement {
    void setGameControllerEventListener(GameControllerEventListener listener);
}
