/*
 * Lets a control register the listener that receives its mouse events.
 */
package com.tencent.start.uicomponent.common;

public interface MouseElement {
    void setMouseEventListener(MouseEventListener listener);
}
