/*
 * Lets a control register the listener that receives its keyboard and hotkey events.
 */
package com.tencent.start.uicomponent.common;

public interface KeyboardElement {
    void setKeyboardEventListener(KeyboardEventListener listener);
}
