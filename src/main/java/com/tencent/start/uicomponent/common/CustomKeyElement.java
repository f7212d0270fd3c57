/*
 * Lets a control register the listener that receives its custom key events.
 */
package com.tencent.start.uicomponent.common;

import android.view.KeyEvent;

public interface CustomKeyElement {
    void setCustomKeyEventListener(CustomKeyEventListener listener);
}
